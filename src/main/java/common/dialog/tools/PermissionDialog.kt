/*
 * A centred dialog with cancel and confirm buttons. Both buttons dismiss it, and only confirm then
 * calls the listener given to setListener; if no listener was set, confirm just closes the dialog.
 */
package common.dialog.tools

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.lf.weather.knowcloud.R

/**
 * Explains why a permission is asked before the system request; type 3 = location for the widget.
 */
class PermissionDialog(activity: Activity, type: Int) : Dialog(activity, R.style.centerDialog) {

    interface Listener {
        fun onConfirm()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Dismissal comes first, so the dialog is already closing when onConfirm runs.
            dismiss()
            listener?.onConfirm()
        }
    }
}
