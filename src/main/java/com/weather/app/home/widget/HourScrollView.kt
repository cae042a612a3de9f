package com.weather.app.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * 24 小时曲线的横向滚动容器：滚动时让曲线高亮滚动位置对应的小时。
 */
class HourScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var today24HourView: HourlyChartView? = null

    fun setToday24HourView(view: HourlyChartView) {
        today24HourView = view
        view.highlightAt(scrollX, width)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        today24HourView?.highlightAt(l, width)
    }
}
