package com.weather.home

import androidx.fragment.app.Fragment
import app.common.util.WeatherHelper
import com.model.bean.AlertInfo
import com.model.bean.DailyForecast

/**
 * 多日预报弹层：标题为城市，首行是当前天气概况，其后每天一行（天气、风、温度范围）。
 */
class WeekForecastSheetDialog {

    fun show(fragment: Fragment, title: String, current: AlertInfo?, days: List<DailyForecast>?) {
        val rows = ArrayList<Pair<String, String>>()
        if (current != null) {
            // Missing parts become empty, and trim removes the leftover edge spaces.
            rows.add("现在 ${current.weatherStatus ?: ""}" to "${current.tem ?: ""} ${current.weatherRange ?: ""}".trim())
        }
        days?.forEach { day ->
            val weather = WeatherHelper.dayWeather(day.weatherDay, day.weatherNight)
            val wind = WeatherHelper.windText(day.windDirection, day.windLevel)
            rows.add("${day.weekDay ?: ""} ${WeatherHelper.shortDate(day.time)} $weather" to "$wind ${day.tempNight}~${day.tempDay}°".trim())
        }
        // -1 means no row is highlighted or scrolled to.
        showListSheet(fragment.requireContext(), title, rows, -1)
    }
}
