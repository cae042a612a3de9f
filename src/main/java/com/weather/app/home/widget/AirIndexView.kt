package com.weather.app.home.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.common.util.Levels
import com.model.bean.AirIndexItem

/**
 * 六项污染物：每项一行（名称、说明、浓度、等级），下方一条按浓度占该项上限比例画出的横条，按等级着色。
 */
class AirIndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val items = ArrayList<AirIndexItem>()
    private val density = resources.displayMetrics.density
    private val rowHeight = 44 * density
    private val namePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 14 * density
        color = Color.parseColor("#333333")
    }
    private val subPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 11 * density
        color = Color.parseColor("#999999")
    }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 14 * density
        textAlign = Paint.Align.RIGHT
    }
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EEEEEE") }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setData(data: ArrayList<AirIndexItem>) {
        items.clear()
        items.addAll(data)
        requestLayout()
        invalidate()
    }

    /** 各污染物的刻度上限（严重污染的起点） */
    private fun maxOf(name: String): Int = when (name) {
        "PM2.5" -> 250
        "PM10" -> 420
        "SO2" -> 1600
        "NO2" -> 565
        "O3" -> 800
        "CO" -> 36
        else -> 500
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSize((300 * density).toInt(), widthMeasureSpec)
        val height = resolveSize((items.size * rowHeight).toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        items.forEachIndexed { i, item ->
            val top = i * rowHeight
            val color = ContextCompat.getColor(context, Levels.toLevelText(item.levelText))
            canvas.drawText(item.name, left, top + 18 * density, namePaint)
            canvas.drawText(item.desc, left + namePaint.measureText(item.name) + 6 * density, top + 18 * density, subPaint)
            valuePaint.color = color
            canvas.drawText("${item.value} ${item.levelText}", right, top + 18 * density, valuePaint)
            val barTop = top + 26 * density
            val bar = RectF(left, barTop, right, barTop + 6 * density)
            canvas.drawRoundRect(bar, 3 * density, 3 * density, trackPaint)
            val fraction = (item.value.toFloat() / maxOf(item.name)).coerceIn(0f, 1f)
            barPaint.color = color
            canvas.drawRoundRect(RectF(left, barTop, left + (right - left) * fraction, barTop + 6 * density), 3 * density, 3 * density, barPaint)
        }
    }
}
