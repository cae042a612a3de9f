package com.weather.home

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.location.ToastUtils
import com.app.home.base.BaseActivity
import com.forecast.adapter.ForecastDayAdapter
import com.lf.weather.knowcloud.R
import com.model.bean.AlertInfo
import com.model.bean.moji.WeatherResponse
import com.ttgfhh.ausjz.WeatherViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 15天天气列表：按城市（"city" 附加数据）请求天气，从今天起每天一格
 */
class WeatherListActivity : BaseActivity<WeatherViewModel>() {

    private var cityInfo: AlertInfo? = null
    private val adapter = ForecastDayAdapter()

    override fun getLayoutId(): Int = R.layout.activity_weather_list

    override fun createViewModel(): WeatherViewModel = getViewModel<WeatherViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        // With no city, nothing is requested and the grid stays empty.
        cityInfo = intent.getSerializableExtra("city") as AlertInfo?
        initTitleBar((cityInfo?.displayName() ?: "") + getString(R.string.h4_weather_list))
        // Four days per row.
        findViewById<RecyclerView>(R.id.rv_days).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_days).adapter = adapter
        cityInfo?.let { getViewModel().requestCityWeather(it) }
    }

    override fun observeWeather() {
        getViewModel().getWeatherResult().observe(this) {
            when (it) {
                is Exception -> ToastUtils.show("服务异常，请稍后重试")
                is WeatherResponse -> {
                    // Set before setList so the cells bind with the icon set of this provider.
                    adapter.hfIcons = it.weatherProvider == "hf"
                    // A null day list keeps the days already shown.
                    forecastDays(it)?.let { days -> adapter.setList(days) }
                }
            }
        }
    }

    companion object {
        fun start(fragment: Fragment, city: AlertInfo?) {
            // city may be null, which puts a null extra.
            fragment.startActivity(Intent(fragment.requireActivity(), WeatherListActivity::class.java).putExtra("city", city))
        }
    }
}
