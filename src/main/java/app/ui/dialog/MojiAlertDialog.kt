/*
 * Shows a weather warning popup 85% of the screen width wide, with a title built from the city
 * name, the warning text and a close button.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.lf.weather.knowcloud.R

/**
 * 天气预警弹窗：标题为 "<城市>天气预警"，正文为预警内容。
 */
class MojiAlertDialog(
    activity: Activity,
    private val city: String?,
    private val content: String?
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This comes before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_moji_alert)
        findViewById<TextView>(R.id.tv_alert_title).text = "${city ?: ""}天气预警"
        findViewById<TextView>(R.id.tv_alert_content).text = content ?: ""
        findViewById<TextView>(R.id.tv_alert_close).setOnClickListener { dismiss() }
        // The width is set after the content, so it applies to the inflated window: 1080 px × 0.85
        // gives 918 px.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.85f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
