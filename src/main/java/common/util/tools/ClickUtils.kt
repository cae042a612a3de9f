package common.util.tools

import android.view.View
import app.location.ViewClickBinder

/**
 * Click binders in the forms the callers use; both bind through ViewClickBinder.
 */
object ClickUtils {

    interface OnClickCallback : ViewClickBinder.ClickAction

    interface OnClickListener : ViewClickBinder.ClickAction

    fun setOnClick(view: View, callback: OnClickCallback) = ViewClickBinder.bind(view, callback)

    fun setOnClickListener(view: View, listener: OnClickListener) = ViewClickBinder.bind(view, listener)
}
