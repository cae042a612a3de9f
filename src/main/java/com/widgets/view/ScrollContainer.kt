package com.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * 首页的纵向滚动容器。
 */
class ScrollContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * 滚动监听 (view, scrollX, scrollY, oldScrollX, oldScrollY)；
     * 让 lambda 不必在 NestedScrollView 与 View 两个同名监听之间选择。
     */
    fun setOnScrollChangeListener(listener: (View, Int, Int, Int, Int) -> Unit) {
        setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            listener(v, scrollX, scrollY, oldScrollX, oldScrollY)
        })
    }
}
