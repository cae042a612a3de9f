package com.weather.home

import android.animation.ValueAnimator
import android.view.View

/**
 * 驱动 CanvasMistView 的动画：setWeatherType 按天气现象编号定雾的浓淡，start 开始逐帧播放，
 * 视图离开窗口时自动停止。
 */
class CanvasWeatherAnimationHelper(private val view: CanvasMistView) {

    private var animator: ValueAnimator? = null

    /** 雾、霾、沙尘（18、20、29–32、45）为浓雾，其他天气只留一层薄雾 */
    fun setWeatherType(type: Int) {
        when (type) {
            // 24 puffs at alpha 90 versus 8 puffs at alpha 40, out of 255.
            18, 20, in 29..32, 45 -> view.setMist(24, 90)
            else -> view.setMist(8, 40)
        }
    }

    fun start() {
        // Cancelling first keeps a repeated start from running two animators that would each step
        // the view.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // The 0–1 value is not used; every update frame calls step(). Speed is therefore per
            // frame, not per second.
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { view.step() }
            start()
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                animator?.cancel()
                view.removeOnAttachStateChangeListener(this)
            }
        })
    }
}
