package com.weather.home

import androidx.fragment.app.FragmentActivity
import app.common.util.WeatherHelper
import com.model.bean.DailyForecast
import com.model.bean.moji.AirQuality

/**
 * 空气质量弹层：当前 AQI 与六项污染物浓度，以及逐日空气质量（position 那天高亮）。
 */
class AirSheetDialog {

    fun show(activity: FragmentActivity, airQuality: AirQuality?, days: List<DailyForecast>?, position: Int) {
        val rows = ArrayList<Pair<String, String>>()
        if (airQuality != null) {
            rows.add("AQI" to (airQuality.value ?: "--"))
            rows.add("PM2.5" to (airQuality.pm25C ?: "--"))
            rows.add("PM10" to (airQuality.pm10C ?: "--"))
            rows.add("SO2" to (airQuality.so2C ?: "--"))
            rows.add("NO2" to (airQuality.no2C ?: "--"))
            rows.add("O3" to (airQuality.o3C ?: "--"))
            rows.add("CO" to (airQuality.coC ?: "--"))
        }
        // first is 7 when air data exists and 0 otherwise. Day `position` is counted after those
        // rows, e.g. position 2 with air data highlights row 9.
        val first = rows.size
        days?.forEach { day ->
            rows.add("${day.weekDay ?: ""} ${WeatherHelper.shortDate(day.time)}" to day.airLevel)
        }
        showListSheet(activity, "空气质量", rows, first + position)
    }
}
