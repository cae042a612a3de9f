/*
 * A confirmation dialog that gives BaseDialog a width value of 0.8 and no enter or exit animators.
 * A caller registers an OnConfirmListener; the confirm button calls it and then closes the dialog,
 * while the cancel button only closes it.
 */
package app.wish

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import app.base.BaseDialog
import com.lf.weather.knowcloud.R

class DeleteConfirmDialog(context: Context) : BaseDialog(context) {
    override fun getLayoutId() = R.layout.dialog_quit

    override fun getWidthPercent() = 0.8f

    override fun getEnterAnimator() = null

    override fun getExitAnimator() = null

    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // The listener may be null, and the dialog still closes, so confirming with no
            // listener set acts like cancel.
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }
    }
}
