package com.weather.home

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 页面顶部的提示条：盖在页面内容最上方，duration 毫秒后移除。
 */
object TopToast {

    fun showSuccess(activity: Activity, text: String, duration: Int) {
        // Without a content view, nothing is shown.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val density = activity.resources.displayMetrics.density
        val bar = TextView(activity).apply {
            this.text = text
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
            // ARGB: alpha CC is 204/255, so the bar is partly see-through.
            setBackgroundColor(Color.parseColor("#CC2F80ED"))
            val pad = (12 * density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        // Added last to the content FrameLayout, so it draws over the page at the top.
        content.addView(
            bar,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP
            )
        )
        // duration is in milliseconds, e.g. 2000 removes the bar after 2 s.
        bar.postDelayed({ content.removeView(bar) }, duration.toLong())
    }
}
