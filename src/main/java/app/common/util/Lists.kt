package app.common.util

import androidx.recyclerview.widget.RecyclerView
import com.forecast.adapter.DailyForecastAdapter
import com.widgets.view.Weather15DayView

/**
 * 15 天趋势图与列表的联动。
 */
object Lists {

    /** 列表显示与趋势图相同的日期数据 */
    fun bind(chart: Weather15DayView, recyclerView: RecyclerView) {
        (recyclerView.adapter as? DailyForecastAdapter)?.setList(chart.days)
    }
}
