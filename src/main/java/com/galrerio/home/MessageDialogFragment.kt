/*
 * Shows a dialog whose body text comes from a string resource: onCreateView inflates the layout
 * and onViewCreated fills its tvMessage view. A null messageResId falls back to
 * R.string.message_show.
 */
package com.galrerio.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lf.weather.knowcloud.R

class MessageDialogFragment : DialogFragment() {

    /**
     * Read only in onViewCreated, so it must be set before the dialog's view is created; it is not
     * kept in arguments, so a recreated dialog shows the default text.
     */
    var messageResId: Int? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_msg_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 获取 TextView 并设置消息内容
        val messageTextView: TextView = requireView().findViewById(R.id.tvMessage)
        messageTextView.text = getString(messageResId?:R.string.message_show)
    }


    // 销毁对话框视图时的回调
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
