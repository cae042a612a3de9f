/*
 * Lets the user pick a date with a YearMonthDayPicker and returns it with a one-based month. The
 * constructor's year, month and day seed the picker. Each picker change overwrites those fields.
 * The sure button passes the latest values to the listener and closes the dialog, while cancel
 * closes it without calling the listener.
 */
package app.wish

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.base.BaseDialog
import app.config.setClickListener
import com.widgets.home.picker.YearMonthDayPicker
import com.lf.weather.knowcloud.R
import java.util.Calendar

class YearMonthDayDialog constructor(mContext: Context, private var year: Int, private var month: Int, private var day: Int) :
    BaseDialog(mContext) {
    interface OnDateSelectListener {
        fun onDateSelected(year: Int, month: Int, day: Int)
    }

    /**
     * Null until set; confirming without a listener only closes the dialog.
     */
    private var onDateSelectListener: OnDateSelectListener? = null

    fun setOnDateSelectListener(listener: OnDateSelectListener) {
        onDateSelectListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_edit_year_month_day
    }

    override fun getWidthPercent(): Float {
        return 0.8f
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun initView() {
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, so a month of 3 is set as 2, and the time of day stays
        // at the current time.
        calendar[year, month - 1] = day
        findViewById<YearMonthDayPicker>(R.id.select_year_month_day).setDate(calendar)
        findViewById<YearMonthDayPicker>(R.id.select_year_month_day).setOnDateChangedListener { date ->
            val selected = date.getCalendar()
            year = selected.get(Calendar.YEAR)
            // This converts back to one-based, so a picked Calendar.MARCH (2) becomes 3, the same
            // form as the constructor's month.
            month = selected.get(Calendar.MONTH) + 1
            day = selected.get(Calendar.DAY_OF_MONTH)
        }
        findViewById<TextView>(R.id.tv_cancel).setClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setClickListener {
            // If the picker never changed, the constructor's values are returned unchanged.
            if (onDateSelectListener != null) onDateSelectListener!!.onDateSelected(year, month, day)
            dismiss()
        }
    }
}
