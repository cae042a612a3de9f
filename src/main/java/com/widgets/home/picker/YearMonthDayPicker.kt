package com.widgets.home.picker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar

/**
 * Year, month and day wheels side by side. The day wheel's range follows the chosen month.
 */
class YearMonthDayPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)
    private val calendar = Calendar.getInstance()
    private var listener: ((YearMonthDayPicker) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        yearPicker.minValue = 1900
        yearPicker.maxValue = 2100
        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        dayPicker.minValue = 1
        for (picker in listOf(yearPicker, monthPicker, dayPicker)) {
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            picker.setOnValueChangedListener { _, _, _ -> onWheelChanged() }
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        setDate(calendar)
    }

    fun setDate(date: Calendar) {
        calendar.timeInMillis = date.timeInMillis
        yearPicker.value = calendar.get(Calendar.YEAR)
        monthPicker.value = calendar.get(Calendar.MONTH) + 1
        dayPicker.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        dayPicker.value = calendar.get(Calendar.DAY_OF_MONTH)
    }

    /** The date the wheels show. */
    fun getCalendar(): Calendar {
        return calendar
    }

    fun setOnDateChangedListener(listener: (YearMonthDayPicker) -> Unit) {
        this.listener = listener
    }

    private fun onWheelChanged() {
        calendar.set(yearPicker.value, monthPicker.value - 1, 1)
        dayPicker.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, dayPicker.value)
        listener?.invoke(this)
    }
}
