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

    interface OnClickCallback : AppModules

    interface OnViewClickListener {
        fun onViewClick()
    }

    interface OnClickListener : AppModules

    fun bind(view: View, listener: AppModules) {
        view.configClick { listener.onClick() }
    }

    fun setOnClickViewListener(view: View, listener: OnViewClickListener) {
        view.configClick { listener.onViewClick() }
    }

    fun bindClick(view: View, listener: OnClickListener) = bind(view, listener)
}
