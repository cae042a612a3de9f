package app.wish.core.data

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import app.base.BaseDialog
import app.config.click
import com.lf.weather.knowcloud.R

/**
 * Asks for one tag. Confirm reports the trimmed text and closes; empty input keeps the dialog open.
 */
class AddTagDialog(context: Context) : BaseDialog(context) {
    interface OnConfirmListener {
        fun onConfirm(tag: String)
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_add_tag
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
        findViewById<TextView>(R.id.tv_sure).click {
            val tag = this@AddTagDialog.findViewById<EditText>(R.id.et_tag).text.toString().trim()
            if (tag.isEmpty()) {
                return@click
            }
            listener?.onConfirm(tag)
            dismiss()
        }
    }
}
