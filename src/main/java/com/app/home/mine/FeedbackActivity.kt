/*
 * Collects a feedback or complaint message with an 11-character phone number and a chosen
 * category, then submits it through FeedbackViewModel. initViews wires every listener: the radio
 * group writes feedbackType, and the commit button validates both fields before reading
 * feedbackType into a FeedbackRequest passed to submit. The observer registered in
 * observeViewModel turns whatever result the view model posts into a toast and closes the
 * activity. The title depends on an intent extra, and a contact dialog is created on first use and
 * reused on later taps.
 */
package com.app.home.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.app.home.base.BaseActivity
import com.lf.weather.knowcloud.R
import com.ttgfhh.ausjz.FeedbackViewModel
import com.remote.api.FeedbackRequest

import app.location.AppInfo
import common.util.tools.DeviceUtils
import app.location.StatusBarHelper
import app.location.StringUtils
import app.location.ToastUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel
import lib.widget.ext.ViewUtils

class FeedbackActivity : BaseActivity<FeedbackViewModel>() {
    /**
     * Read only when the request is built on commit; the radio listener writes 1, 2, 3 or 99, and
     * the value stays 1 if the user never changes the selection.
     */
    private var feedbackType = 1 // 默认建议类型
    /**
     * Null until showContactDialog first runs, then the same Dialog instance is shown again on
     * later calls.
     */
    private var contactDialog: Dialog? = null

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun createViewModel(): FeedbackViewModel {
        return getViewModel<FeedbackViewModel>(null)
    }

    override fun initExtra() {
    }

    /**
     * Every emission, whatever its text, is shown as a toast and finishes the activity, so one
     * submit outcome ends the screen.
     */
    override fun observeViewModel() {
        // 观察ViewModel数据变化
        getViewModel().result.observe(this) { result ->
            ToastUtils.showToast(result)
            // 提交完成后关闭页面
            finish()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {

        StatusBarHelper.adjustTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setup(this)

        // 如果有传入类型参数，根据类型设置标题
        intent?.let {
            // getIntExtra falls back to 0 when the extra is absent, so only an explicit 11 selects
            // the complaint title; 0 or any other value shows the feedback title.
            val jubaoType = it.getIntExtra("jubao_type", 0)
            if (jubaoType == 11) {
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
            } else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }
        }
        // The colour is applied after the intent branch, so it holds whichever title was chosen.
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333436"))


        // 初始化其他UI组件，设置事件监听等

        // 对返回按钮设置点击事件监听器
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // 设置意见输入框监听
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Checks the field's current text rather than s, and toasts on every change while the
            // length is 200 or more, e.g. deleting from 201 down to 200 still shows the toast.
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // 达到最大输入长度时提示
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.showToast("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })


        // 设置手机号码监听
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // 处理单选按钮组点击事件
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_jy -> {
                    feedbackType = 1
                    ViewUtils.setTextColor(findViewById(R.id.rb_jy),resources.getColor(R.color.main_text))
                    ViewUtils.setTextColor(findViewById(R.id.rb_ts),resources.getColor(R.color.main_text_gray))
                    ViewUtils.setTextColor(findViewById(R.id.rb_gz),resources.getColor(R.color.main_text_gray))
                    ViewUtils.setTextColor(findViewById(R.id.rb_qt),resources.getColor(R.color.main_text_gray))
                }

                R.id.rb_ts -> {
                    feedbackType = 2
                    ViewUtils.setTextColor(findViewById(R.id.rb_jy),resources.getColor(R.color.main_text_gray))
                    ViewUtils.setTextColor(findViewById(R.id.rb_ts),resources.getColor(R.color.main_text))
                    ViewUtils.setTextColor(findViewById(R.id.rb_gz),resources.getColor(R.color.main_text_gray))
                    ViewUtils.setTextColor(findViewById(R.id.rb_qt),resources.getColor(R.color.main_text_gray))
                }

                R.id.rb_gz -> {
                    feedbackType = 3
                    ViewUtils.setTextColor(findViewById(R.id.rb_jy),resources.getColor(R.color.main_text_gray))
                    ViewUtils.setTextColor(findViewById(R.id.rb_ts),resources.getColor(R.color.main_text_gray))
                    ViewUtils.setTextColor(findViewById(R.id.rb_gz),resources.getColor(R.color.main_text))
                    ViewUtils.setTextColor(findViewById(R.id.rb_qt),resources.getColor(R.color.main_text_gray))
                }

                R.id.rb_qt -> {
                    // The other category maps to 99 rather than continuing the 1 to 3 sequence, so
                    // a new category needs its own number here.
                    feedbackType = 99 // 其他类型
                    ViewUtils.setTextColor(findViewById(R.id.rb_jy),resources.getColor(R.color.main_text_gray))
                    ViewUtils.setTextColor(findViewById(R.id.rb_ts),resources.getColor(R.color.main_text_gray))
                    ViewUtils.setTextColor(findViewById(R.id.rb_gz),resources.getColor(R.color.main_text_gray))
                    ViewUtils.setTextColor(findViewById(R.id.rb_qt),resources.getColor(R.color.main_text))
                }
            }
        }

        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // 提交按钮点击事件
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {

            // Measures the untrimmed text and checks only its length, not whether the characters
            // are digits.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                ToastUtils.showToast("请输入正确的手机号码")
                return@setOnClickListener
            }



            // Trimming removes every character whose code is at or below the space, so input made
            // only of spaces or control characters counts as empty, e.g. eleven spaces pass the
            // length check above but fail here.
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' })||StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }) ||findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                ToastUtils.showToast("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }

            // 构建反馈请求数据
            val request = FeedbackRequest().apply {
                appSource = "sytq"
                appVersion = AppInfo.getAppVersion()
                deviceId = DeviceUtils.getDeviceId()
                // 从输入框获取内容
                content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                // The phone is trimmed before sending, so an 11-character entry with leading or
                // trailing spaces is sent shorter than 11.
                contactInformation =
                    findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                // The label is needed because inside apply the bare name resolves to the request's
                // own feedbackType, not the activity field.
                this.feedbackType = this@FeedbackActivity.feedbackType
            }

            // Each tap that passes validation calls submit again; the observer in observeViewModel
            // reacts to the outcome.
            getViewModel().submit(request)
        }

        // 联系客服按钮点击事件
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContactDialog()
        }
    }

    /**
     * The content view and both click listeners are set on every call, so a reused dialog gets
     * fresh views and listeners each time it opens.
     */
    private fun showContactDialog() {
        if (contactDialog == null) {

            contactDialog = Dialog(this, R.style.centerDialog)
        }
        contactDialog!!.setContentView(R.layout.dialog_contact)
        contactDialog!!.findViewById<View>(R.id.iv_close).setOnClickListener { contactDialog!!.dismiss() }
        contactDialog!!.findViewById<View>(R.id.tv_copy)
            .setOnClickListener {
                // Copies a fixed text under the label "Label" to the primary clip, then toasts
                // with the application context, which leaves the dialog open.
                val clipboard =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip =
                    ClipData.newPlainText("Label", "123456789")
                clipboard.setPrimaryClip(clip)
                Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
            }
        // Lets a touch outside the dialog dismiss it as well as the close icon.
        contactDialog!!.setCanceledOnTouchOutside(true)
        contactDialog!!.show()
    }
}
