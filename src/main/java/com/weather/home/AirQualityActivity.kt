package com.weather.home

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.util.Levels
import app.common.util.WeatherHelper
import app.location.ToastUtils
import com.app.home.base.BaseActivity
import com.lf.weather.knowcloud.R
import com.model.bean.AlertInfo
import com.model.bean.moji.AirQuality
import com.model.bean.moji.WeatherResponse
import com.ttgfhh.ausjz.WeatherViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 空气质量：城市（"city" 附加数据，AlertInfo）的 AQI 与各污染物浓度。
 * 先显示保存的 AQI，再按城市请求天气，用返回的空气数据刷新。
 */
class AirQualityActivity : BaseActivity<WeatherViewModel>() {

    private var cityInfo: AlertInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_air_quality

    override fun createViewModel(): WeatherViewModel = getViewModel<WeatherViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        // The extra may be missing or null. The title is then only the page name, and no weather
        // is requested.
        cityInfo = intent.getSerializableExtra("city") as AlertInfo?
        initTitleBar((cityInfo?.displayName() ?: "") + getString(R.string.h4_air_quality))
        // Shows the saved AQI at once so the page has a value while the city's weather request
        // runs.
        cityInfo?.let {
            showAqi(it.airQuality)
            getViewModel().requestCityWeather(it)
        }
    }

    override fun observeWeather() {
        // Observed for this activity's lifecycle. An Exception only shows a toast and keeps what
        // is already on screen. Moji air data fills every field; without it only the hf index
        // number is updated.
        getViewModel().getWeatherResult().observe(this) {
            when (it) {
                is Exception -> ToastUtils.show("服务异常，请稍后重试")
                // hf gives the AQI alone
                is WeatherResponse -> it.mojiData?.aqi?.let { aqi -> showAirQuality(aqi) }
                    ?: it.hfData?.airquality?.index?.let { index -> showAqi(index) }
            }
        }
    }

    /**
     * The level name comes from WeatherHelper.formatText and also picks the colour, so the number,
     * colour and name always match.
     */
    private fun showAqi(aqi: Int) {
        val name = WeatherHelper.formatText(aqi)
        findViewById<TextView>(R.id.tv_aqi_value).text = aqi.toString()
        findViewById<TextView>(R.id.tv_aqi_value).setTextColor(ContextCompat.getColor(this, Levels.toLevelColor(name)))
        findViewById<TextView>(R.id.tv_aqi_name).text = name
    }

    private fun showAirQuality(aqi: AirQuality) {
        // value is text that may hold a decimal, e.g. "57.8" shows as 57. A missing or unparseable
        // value shows 0.
        showAqi(aqi.value?.toDoubleOrNull()?.toInt() ?: 0)
        // A missing concentration shows as "-".
        findViewById<TextView>(R.id.tv_pm25).text = "PM2.5  ${aqi.pm25C ?: "-"}"
        findViewById<TextView>(R.id.tv_pm10).text = "PM10  ${aqi.pm10C ?: "-"}"
        findViewById<TextView>(R.id.tv_so2).text = "SO₂  ${aqi.so2C ?: "-"}"
        findViewById<TextView>(R.id.tv_no2).text = "NO₂  ${aqi.no2C ?: "-"}"
        findViewById<TextView>(R.id.tv_o3).text = "O₃  ${aqi.o3C ?: "-"}"
        findViewById<TextView>(R.id.tv_co).text = "CO  ${aqi.coC ?: "-"}"
    }
}
