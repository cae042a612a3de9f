package app.location

import android.view.View
import app.config.click as configClick

/**
 * The click-binding forms the callers use; each sets the listener through app.config's `click`.
 */
object ViewClickBinder {

    interface AppModules {
        fun onClick()
    }

    interface OnClickCallback {
        fun onClick()
    }

    interface OnViewClickListener {
        fun onViewClick()
    }

    interface OnClickListener {
        fun onClick()
    }

    fun bind(view: View, listener: AppModules) {
        view.configClick { listener.onClick() }
    }

    fun bind(view: View, callback: OnClickCallback) {
        view.configClick { callback.onClick() }
    }

    fun setOnClickViewListener(view: View, listener: OnViewClickListener) {
        view.configClick { listener.onViewClick() }
    }

    fun bindClick(view: View, listener: OnClickListener) {
        view.configClick { listener.onClick() }
    }

    fun <T : View> T.click(block: T.() -> Unit) {
        configClick(block)
    }
}
