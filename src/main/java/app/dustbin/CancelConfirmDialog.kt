/*
 * Shows a confirm-or-cancel dialog from the dialog_cancel_confirm layout, with no enter or exit
 * animation. Only the bt_quit button reaches the caller, through the optional OnActionListener.
 * Both buttons close the dialog.
 */
package app.dustbin

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lf.weather.knowcloud.R
import app.base.BaseDialog

class CancelConfirmDialog(context: Context) : BaseDialog(context) {

    /**
     * Stays null until setListener is called, so the dialog can still be confirmed and closed
     * without any callback.
     */
    private var listener: OnActionListener? = null
    private val layoutId = R.layout.dialog_cancel_confirm

    // 定义点击事件
    interface OnActionListener {
        fun onConfirm()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        // 在这里初始化对话框的视图和处理事件等
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // 点击确定按钮，调用点击事件接口
            listener?.onConfirm()
            // Dismissal comes after the callback, so the listener runs while the dialog is still
            // showing.
            dismiss()
        }

        // The cancel button only closes the dialog and never notifies the listener.
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {

        return layoutId
    }

    fun setListener(onActionListener: OnActionListener?) {
        listener = onActionListener
    }

    override fun getEnterAnimator(): Nothing? {
        return null
    }

    override fun getExitAnimator(): Nothing? {
        return null
    }


    override fun getWidthRatio(): Float {
        return 0.8f
    }


}
