package lib.ui.common

import android.widget.TextView
import androidx.core.content.ContextCompat

object ViewColorHelper {

    /** Text colour from a colour resource (the same kind of value TextColors.setTextColorRes takes). */
    fun setColor(view: TextView, colorRes: Int) {
        view.setTextColor(ContextCompat.getColor(view.context, colorRes))
    }
}
