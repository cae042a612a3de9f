package com.weather.home

import android.app.Activity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.location.StatusBarHelper
import com.lf.weather.knowcloud.R
import com.model.bean.AlertInfo
import com.ttgfhh.ausjz.WeatherViewModel

/**
 * 请求城市天气（请求头与参数同详情页），结果见 WeatherViewModel.getWeatherResult()
 */
internal fun WeatherViewModel.requestCityWeather(city: AlertInfo) {
    // A missing province, city or district is sent as an empty string, so all three keys are
    // always present.
    requestWeather(
        mutableMapOf<String, Any>("Content-Type" to "application/x-www-form-urlencoded"),
        mutableMapOf<String, Any>(
            "province" to (city.province ?: ""),
            "city" to (city.city ?: ""),
            "area" to (city.district ?: "")
        )
    )
}

/**
 * 城市显示名：区县，其次城市，再次省份
 */
internal fun AlertInfo.displayName(): String =
    district?.takeIf { it.isNotEmpty() } ?: city?.takeIf { it.isNotEmpty() } ?: province ?: ""

/**
 * 标题栏 rl_title：让出状态栏高度，返回键关闭页面，写入标题
 */
internal fun Activity.initTitleBar(title: CharSequence?) {
    // Pushes the title bar down by the status bar height. The layout must contain rl_title,
    // ibn_back and tv_title.
    StatusBarHelper.adjustTop(this, findViewById<LinearLayout>(R.id.rl_title))
    findViewById<ImageButton>(R.id.ibn_back).setOnClickListener { finish() }
    findViewById<TextView>(R.id.tv_title).text = title
}
