package com.charts.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import app.common.util.WeatherHelper
import com.model.bean.moji.MojiForecastBean

/**
 * 温度折线：白天最高温与夜间最低温两条线
 */
class TempLineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LineChartView(context, attrs) {

    fun setData(list: ArrayList<MojiForecastBean>) {
        val days = list.map { it.tempDay.toFloat() }
        val nights = list.map { it.tempNight.toFloat() }
        show(
            list.map { WeatherHelper.shortDate(it.predictDate) },
            listOf(
                Line(days, list.map { "${it.tempDay}°" }, Color.parseColor("#F2994A")),
                Line(nights, list.map { "${it.tempNight}°" }, Color.parseColor("#2F80ED"))
            )
        )
    }
}
