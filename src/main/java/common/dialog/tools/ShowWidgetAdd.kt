package common.dialog.tools

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.lf.weather.knowcloud.R

/**
 * Tells the user to add the desktop widget by hand (long press on the desktop, then widgets).
 */
class ShowWidgetAdd(activity: Activity, type: Int) : Dialog(activity, R.style.centerDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_widget_add)
        findViewById<View>(R.id.tv_confirm).setOnClickListener { dismiss() }
    }
}
