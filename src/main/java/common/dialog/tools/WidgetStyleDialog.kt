/*
 * Lets the user pick style 1 or 2 and hands the pick to the listener on confirm. The field
 * selected starts from the constructor value, and the two option views' selected states mirror it
 * after every click. Cancel dismisses without reporting anything.
 */
package common.dialog.tools

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.lf.weather.knowcloud.R

/**
 * Picks the widget style: 1 = one city, 2 = two cities. [style] is the style selected at first.
 */
class WidgetStyleDialog(activity: Activity, style: Int) : Dialog(activity, R.style.centerDialog) {

    interface Listener {
        fun onSelect(style: Int)
    }

    private var listener: Listener? = null
    /**
     * Any value other than 2, such as 0 or 3, falls back to style 1.
     */
    private var selected = if (style == 2) 2 else 1

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_widget_style)
        val one = findViewById<View>(R.id.tv_style_one)
        val two = findViewById<View>(R.id.tv_style_two)
        // Sets the first highlight from the starting choice. Each click then moves the highlight
        // and updates selected together, so the confirmed value always matches what is
        // highlighted.
        one.isSelected = selected == 1
        two.isSelected = selected == 2
        one.setOnClickListener {
            selected = 1
            one.isSelected = true
            two.isSelected = false
        }
        two.setOnClickListener {
            selected = 2
            one.isSelected = false
            two.isSelected = true
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            listener?.onSelect(selected)
        }
    }
}
