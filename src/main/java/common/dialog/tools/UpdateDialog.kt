/*
 * Shows a version's number and notes, and "update now" opens the download address through an
 * ACTION_VIEW intent. When mustUpdate is set, back presses and outside taps can't cancel it, the
 * later button is hidden, and "update now" leaves the dialog showing.
 */
package common.dialog.tools

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lf.weather.knowcloud.R

/**
 * A newer version: its number and notes; "update" opens the download address. A forced update
 * can't be put off or cancelled.
 */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : Dialog(activity, R.style.centerDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_update_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_update_content).text = versionBody
        val later = findViewById<View>(R.id.tv_update_later)
        later.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        later.setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_update_now).setOnClickListener {
            // A forced update skips the dismiss, so the dialog is still up after the download page
            // opens.
            if (!mustUpdate) dismiss()
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
    }
}
