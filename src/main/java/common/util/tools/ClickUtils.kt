package common.util.tools

import android.view.View
import app.config.click

/**
 * Click binders in the forms the callers use; both set the listener through app.config's `click`.
 */
object ClickUtils {

    interface OnClickCallback {
        fun onClick()
    }

    interface OnClickListener {
        fun onClick()
    }

    fun setOnClick(view: View, callback: OnClickCallback) {
        view.click { callback.onClick() }
    }

    fun setOnClickListener(view: View, listener: OnClickListener) {
        view.click { listener.onClick() }
    }
}
