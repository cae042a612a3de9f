package style.ext.core

import android.widget.TextView
import ui.view.common.applyTextColor

object TextColors {

    /** Text colour from a colour resource. */
    fun setTextColorRes(view: TextView, colorRes: Int) = view.applyTextColor(colorRes)
}
