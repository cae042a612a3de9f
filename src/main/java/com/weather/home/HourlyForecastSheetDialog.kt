package com.weather.home

import androidx.fragment.app.FragmentActivity

/**
 * 逐小时弹层：列出 makeHourDataList 给出的时刻，position 那一行高亮，标题为天气名。
 */
class HourlyForecastSheetDialog {

    fun show(activity: FragmentActivity, hours: List<String>, position: Int, label: String) {
        // Every row carries the same label as its value. An empty label drops the " · " part of
        // the title.
        showListSheet(activity, if (label.isEmpty()) "逐小时预报" else "逐小时预报 · $label", hours.map { it to label }, position)
    }
}
