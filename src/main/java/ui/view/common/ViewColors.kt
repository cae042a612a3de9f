package ui.view.common

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Background colour from a colour resource. */
fun View.applyBackgroundColor(colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

/** Text colour from a colour resource. */
fun TextView.applyTextColor(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}
