/*
 * Binds three listener interfaces onto app.config's click extension. OnClickCallback and
 * OnClickListener both extend ClickAction, so bind and bindClick share one path.
 */
package app.location

import android.view.View
import app.config.click

/**
 * The click-binding forms the callers use; each sets the listener through app.config's `click`.
 */
object ViewClickBinder {

    interface ClickAction {
        fun onClick()
    }

    interface OnClickCallback : ClickAction

    interface OnViewClickListener {
        fun onViewClick()
    }

    interface OnClickListener : ClickAction

    fun bind(view: View, listener: ClickAction) {
        view.click { listener.onClick() }
    }

    /**
     * OnViewClickListener does not extend ClickAction, so it needs its own method.
     */
    fun setOnClickViewListener(view: View, listener: OnViewClickListener) {
        view.click { listener.onViewClick() }
    }

    fun bindClick(view: View, listener: OnClickListener) = bind(view, listener)
}
