package com.charts.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import app.common.util.WeatherHelper
import com.model.bean.moji.MojiForecastBean

/**
 * 降雨折线：每天的湿度连成线，有雨的日子在点上标出白天天气，其余标出湿度
 */
class RainLineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LineChartView(context, attrs) {

    fun setData(list: ArrayList<MojiForecastBean>) {
        show(
            list.map { WeatherHelper.shortDate(it.predictDate) },
            listOf(
                Line(
                    list.map { it.humidity?.toFloatOrNull() ?: 0f },
                    list.map { if (it.conditionDay.contains("雨")) it.conditionDay else "${it.humidity ?: 0}%" },
                    Color.parseColor("#2F80ED")
                )
            )
        )
    }
}
