package com.weather.home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Random

/**
 * 首页顶部的雾气动画层：一组半透明的圆团缓慢横向飘动，由 CanvasWeatherAnimationHelper 逐帧推动。
 */
class CanvasMistView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * x and y are the centre in pixels. speed is the number of pixels moved on each step.
     */
    private class Puff(var x: Float, var y: Float, val radius: Float, val speed: Float)

    private val puffs = ArrayList<Puff>()
    private val random = Random()
    /**
     * Radius and speed are in dp times density, so the drift looks alike on every screen.
     */
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /** 设定雾团数量与不透明度（0–255），重新撒布 */
    internal fun setMist(count: Int, alpha: Int) {
        paint.alpha = alpha
        puffs.clear()
        // Before layout, width and height are 0. Screen width and 200dp are used instead so the
        // puffs still spread out.
        val w = if (width > 0) width else resources.displayMetrics.widthPixels
        val h = if (height > 0) height else (200 * density).toInt()
        // Radius is 30–79dp and speed is 0.3–1.3dp per step.
        repeat(count) {
            puffs.add(
                Puff(
                    random.nextFloat() * w,
                    random.nextFloat() * h,
                    (30 + random.nextInt(50)) * density,
                    (0.3f + random.nextFloat()) * density
                )
            )
        }
        invalidate()
    }

    /** 前进一帧：雾团右移，出右边界后从左边回来 */
    internal fun step() {
        val w = width.toFloat()
        // Nothing moves until the view has been laid out.
        if (w <= 0f) return
        puffs.forEach {
            it.x += it.speed
            // A puff wraps only once its whole circle is past the right edge. It comes back just
            // hidden at the left, e.g. radius 40 gives x = -40.
            if (it.x - it.radius > w) it.x = -it.radius
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        puffs.forEach { canvas.drawCircle(it.x, it.y, it.radius, paint) }
    }
}
