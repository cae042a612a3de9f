package lib.ui.common

import android.widget.TextView
import ui.view.common.applyTextColor

object ViewColorHelper {

    /** Text colour from a colour resource. */
    fun setColor(view: TextView, colorRes: Int) = view.applyTextColor(colorRes)
}
