/*
 * Edit dialog that records a new dustbin entry. It keeps an unsaved draft under "dustbin_history"
 * and the last used id under "dustbin_id". onCreate picks the next id, restores any draft and
 * keeps a "length/1000" counter up to date. Cancel stores the current text as the draft. Sure
 * ignores blank input; otherwise it clears the draft, saves the trimmed text through DustbinStore,
 * notifies the listener and closes.
 */
package app.dustbin

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import app.config.setClickListener
import com.custom.home.view.CustomEditText
import com.lf.weather.knowcloud.R
import app.base.BaseDialog
import app.common.util.SpUtils as SpUtil

class HistoryDialog(mContext: Context) : BaseDialog(mContext) {
    /**
     * Set only in onCreate, so saveEntry must run after onCreate.
     */
    var nextId = 0
    private var listener: OnActionListener? = null

    fun getLastId(): Int {
        return SpUtil.getInt("dustbin_id")
    }

    fun setLastId(id: Int) {
        SpUtil.put("dustbin_id", id)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        var list = DustbinStore.loadDustbin()
        // Numbering restarts at 1 whenever the store is empty, even if "dustbin_id" is higher. For
        // example, with last id 5 and a cleared list, the next entry gets id 1.
        if (list.size == 0) {
            nextId = 1
        } else {
            nextId = getLastId() + 1
        }
        if (!SpUtil.getString("dustbin_history").isNullOrEmpty()) {
            findViewById<CustomEditText>(R.id.edt_content).setText(SpUtil.getString("dustbin_history"))
            findViewById<TextView>(R.id.tv_count).setText(
                "${ findViewById<CustomEditText>(R.id.edt_content).text.toString().length}/1000"
            )
        }
        findViewById<CustomEditText>(R.id.edt_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The counter counts the raw text, including whitespace that saveEntry trims away.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_count).setText(
                    "${ findViewById<CustomEditText>(R.id.edt_content).text.toString().length}/1000"
                )
            }

        })
        setClickListener(findViewById<TextView>(R.id.tv_cancel)) {
            // The text is kept as a draft, so the next onCreate puts it back in the field.
            SpUtil.put("dustbin_history",  findViewById<CustomEditText>(R.id.edt_content).text.toString())
            dismiss()
        }

        setClickListener(findViewById<TextView>(R.id.tv_sure)) {
            // Whitespace-only input does nothing: the dialog stays open and the draft is not
            // changed.
            if (TextUtils.isEmpty( findViewById<CustomEditText>(R.id.edt_content).text.toString().trim())) {
                return@setClickListener
            }
            SpUtil.put("dustbin_history","")
            saveEntry()
            listener?.onConfirm()
            dismiss()
        }
    }

    /**
     * The id is recorded as the last used before the item is stored. For example, nextId 4 writes
     * "dustbin_id" = 4 and puts item 4 at the head of the list. A repeat call reuses the same id
     * and replaces that entry.
     */
    fun saveEntry() {
        setLastId(nextId)
        val item = DustbinItem()
        item.id = nextId
        item.content = findViewById<CustomEditText>(R.id.edt_content).text.toString().trim()
        DustbinStore.addItem(item)
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_history
    }
    fun setOnClickListener(onClickListener: OnActionListener) {
        listener = onClickListener
    }

    // 定义点击事件
    interface OnActionListener {
        fun onConfirm()

    }
}
