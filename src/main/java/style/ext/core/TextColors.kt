package style.ext.core

import android.widget.TextView
import androidx.core.content.ContextCompat

object TextColors {

    /** Text colour from a colour resource. */
    fun setTextColorRes(view: TextView, colorRes: Int) {
        view.setTextColor(ContextCompat.getColor(view.context, colorRes))
    }
}
