package com.app.home.ui.city.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lf.weather.knowcloud.R

/**
 * Progress dialog. Shown either as a fragment, `show(fm, tag)`, with the locating states of
 * [updateText] (2 = located, 3 = failed; both close the dialog shortly after), or from a page as
 * `LoadingDialog(activity).show()`, `isShowing`, `dismiss()`.
 */
class LoadingDialog() : DialogFragment() {

    private var host: FragmentActivity? = null
    private var state = 0
    private var city: String? = null
    private var showing = false
    private val handler = Handler(Looper.getMainLooper())

    constructor(activity: Activity) : this() {
        host = activity as FragmentActivity
    }

    val isShowing: Boolean
        get() = showing

    fun show() {
        host?.let { show(it.supportFragmentManager, "") }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        state = 0
        city = null
        // already shown (or its add is pending): adding the same fragment again throws
        if (showing) return
        showing = true
        super.show(manager, tag)
    }

    override fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        if (showing || isAdded) dismissAllowingStateLoss()
        showing = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        showing = false
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh()
    }

    fun updateText(state: Int) {
        updateText(state, null)
    }

    fun updateText(state: Int, city: String?) {
        this.state = state
        this.city = city
        refresh()
    }

    private fun refresh() {
        val text = view?.findViewById<TextView>(R.id.tv_loading) ?: return
        text.text = when (state) {
            2 -> if (city.isNullOrEmpty()) "定位成功" else "定位成功：$city"
            3 -> "定位失败"
            else -> "加载中..."
        }
        if (state == 2 || state == 3) {
            handler.postDelayed({ dismiss() }, 1500L)
        }
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
