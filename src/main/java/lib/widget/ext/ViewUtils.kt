package lib.widget.ext

import android.widget.TextView

object ViewUtils {

    /** Text colour from a colour value (not a resource id). */
    fun <T : TextView> setTextColor(view: T, color: Int) {
        view.setTextColor(color)
    }
}
