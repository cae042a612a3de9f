package com.weather.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.location.ToastUtils
import com.app.home.base.BaseActivity
import com.charts.widget.TempLineChartView
import com.lf.weather.knowcloud.R
import com.model.bean.AlertInfo
import com.model.bean.moji.WeatherResponse
import com.ttgfhh.ausjz.WeatherViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 15天温度趋势：按城市（"city" 附加数据）请求天气，从今天起画出最高、最低温折线
 */
class WeatherTrendActivity : BaseActivity<WeatherViewModel>() {

    private var cityInfo: AlertInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_weather_trend

    override fun createViewModel(): WeatherViewModel = getViewModel<WeatherViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        // With no city, nothing is requested and the chart stays as laid out.
        cityInfo = intent.getSerializableExtra("city") as AlertInfo?
        initTitleBar((cityInfo?.displayName() ?: "") + getString(R.string.h4_weather_trend))
        cityInfo?.let { getViewModel().requestCityWeather(it) }
    }

    override fun observeWeather() {
        getViewModel().getWeatherResult().observe(this) {
            when (it) {
                is Exception -> ToastUtils.show("服务异常，请稍后重试")
                is WeatherResponse -> forecastDays(it)?.let { forecast ->
                    val days = ArrayList(forecast)
                    // Shown only once data has arrived.
                    findViewById<TempLineChartView>(R.id.chart_trend).visibility = View.VISIBLE
                    findViewById<TempLineChartView>(R.id.chart_trend).setData(days)
                }
            }
        }
    }

    companion object {
        fun start(fragment: Fragment, city: AlertInfo?) {
            fragment.startActivity(Intent(fragment.requireActivity(), WeatherTrendActivity::class.java).putExtra("city", city))
        }
    }
}
