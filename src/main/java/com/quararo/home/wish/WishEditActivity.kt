/*
 * Lets the user write a new wish or edit an existing one, covering its text, tags, whether it is
 * done and a completion date, then saves it to or deletes it from WishRepository. The wish to show
 * is passed through a static holder that start() fills before launching, and fillWishData() reads
 * it to choose edit mode (non-zero id) or new mode. initView wires the tag list, the yes/no
 * completion choice, the date picker, and the delete and save buttons. saveWish writes the screen
 * state back into that same held object, then updates or adds it. The tag list keeps a trailing
 * "add" entry that acts as the button for new tags and is dropped before saving.
 */
package com.quararo.home.wish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast
import app.config.initViewGroup
import app.config.invokeIfNotNull
import app.config.runIfNotNull
import app.location.DateUtils
import app.common.util.SpUtils
import app.location.StatusBarHelper
import app.location.ToastUtils
import app.location.ViewClickBinder
import app.wish.core.data.AddTagDialog
import app.wish.YearMonthDayDialog as CompleteDatePickerDialog
import app.wish.DeleteConfirmDialog
import app.wish.WishItem as WishBean
import app.wish.core.data.WishDefaults
import app.wish.WishRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.weather.home.base.BaseActivity2
import com.lf.weather.knowcloud.R
import com.lf.weather.knowcloud.ui.wish.TagAdapter
import kotlinx.android.synthetic.main.activity_knock_write_wish.*
import java.text.SimpleDateFormat

class WishEditActivity : BaseActivity2() {

    companion object {
        /**
         * Shared by every instance of this activity; saveWish and delete act on this very object,
         * so the caller's WishBean is changed in place.
         */
        private var currentWish: WishBean? = null

        fun start(activity: Activity, wishBean: WishBean) {
            currentWish = wishBean
            activity.startActivity(Intent(activity, WishEditActivity::class.java))
        }
    }

    /** 写心愿id */
    private var wishId = 0

    /** 写于时间 */
    private var writeDate = ""
    private var content: String? = ""

    /** 是否完成 */
    private var isCompleted = false

    /** 完成时间 */
    private var completeYear = 0
    private var completeMonth = 0
    private var completeDay = 0

    /** 是否编辑模式 */
    private var isEditMode: Boolean = false
    /**
     * Fallback completion date used when a stored wish has zero fields; index 0 is the year, 1 the
     * month and 2 the day.
     */
    private var defaultDateParts: IntArray? = WishDefaults.defaultDateParts()

    override fun getLayoutId(): Int {
        return R.layout.activity_knock_write_wish
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Both preference flags are set to true each time this page opens.
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst2", true)

        StatusBarHelper.adjustTop(this, rl_write_top)
        initViewGroup(fl_n_a)
        rv_tag.layoutManager = FlexboxLayoutManager(this)
        tagAdapter = TagAdapter(this, 1)
        rv_tag.adapter = tagAdapter
        // The "add" entry goes last; real tags are always inserted at index 0 so it stays at the
        // end.
        tagList.add("add")
        tagAdapter?.setNewData(tagList)
        tagAdapter?.setOnItemChildClickListener { adapter, view, position ->
            onTagItemClick(adapter, view, position)
        }
        iv_back.setOnClickListener { onBackClick(it) }
        rg_complete.setOnCheckedChangeListener { group, id -> onCompleteChanged(group, id) }

        tv_complete_time.apply { ViewClickBinder.bind(this, object : ViewClickBinder.OnClickCallback {
            override fun onClick() {
                runIfNotNull(this@WishEditActivity) {
                    // The picker opens on the current completion date, which is the default date
                    // or the stored one from fillWishData.
                    val dlg = CompleteDatePickerDialog(this@WishEditActivity,completeYear,completeMonth,completeDay)
                    dlg.setOnDateSelectListener(object : CompleteDatePickerDialog.OnDateSelectListener {
                        override fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int) {
                            completeYear =year
                            completeMonth =monthOfYear
                            completeDay =dayOfMonth
                            // Parts are joined without zero padding, so a single-digit month or
                            // day shows as one digit.
                            tv_complete_time.text = "$completeYear-$completeMonth-$completeDay"
                        }
                    })
                    dlg.show()
                }
            }
        })}

        tv_delete.apply { ViewClickBinder.bind(this, object : ViewClickBinder.OnClickCallback {
            override fun onClick() {
                this@WishEditActivity.invokeIfNotNull {
                    val dlg = DeleteConfirmDialog(this@WishEditActivity)
                    dlg.setOnConfirmListener(object : DeleteConfirmDialog.OnConfirmListener {
                        override fun onConfirm() {
                            // The delete button is only made visible in edit mode, so this removes
                            // an existing stored wish.
                            currentWish?.let { WishRepository.removeItem(it) }
                            ToastUtils.showShort("删除成功")
                            finish()
                        }
                    })
                    dlg.show()
                }
            }
        })}

        tv_save.apply { ViewClickBinder.bind(this, object : ViewClickBinder.OnClickCallback {
            override fun onClick() {
                this@WishEditActivity.invokeIfNotNull {
                    validateAndSave()
                }
            }
        })}

        et_content.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The button is disabled while the text is empty; validateAndSave checks again
                // before saving.
                tv_save.isEnabled =et_content.text.isNotEmpty()
            }
        })
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Only shows or hides the date row and sets the flag; the chosen date is kept either way and
     * is stored only if the wish is completed.
     */
    private fun onCompleteChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.tv_yes -> {
                runIfNotNull(this@WishEditActivity) {}
                ll_complete_time.visibility = View.VISIBLE
                isCompleted = true
            }
            R.id.tv_no -> {
                runIfNotNull(this@WishEditActivity) {}
                ll_complete_time.visibility = View.GONE
                isCompleted = false
            }
        }
    }

    /**
     * 根据是否编辑模式初始化页面数据
     */
    override fun fillWishData() {
        // After process death the holder is empty: the page then opens as a new wish.
        if (currentWish == null) currentWish = WishBean()
        // A non-zero id marks a wish that was already saved.
        if (currentWish?.id != 0) {
            isEditMode = true
            tv_title.text = "编辑心愿"
            wishId = currentWish?.id ?: 0
            writeDate = currentWish?.date.toString()
            tv_date.text = writeDate
            content = currentWish?.content

            et_content.setText(content)
            if (!currentWish?.tags.isNullOrEmpty()) {
                // Stored tags are put before the "add" entry so it remains last.
                currentWish?.tags?.let { tagList.addAll(0, it) }
            }

            isCompleted = currentWish?.completed!!

            // A zero year means no completion date was saved (saveWish zeroes it for unfinished
            // wishes), so the default date is used instead.
            completeYear = if (currentWish?.completeYear!! == 0) defaultDateParts!![0] else currentWish?.completeYear!!
            completeMonth = if (currentWish?.completeMonth!! == 0) defaultDateParts!![1] else currentWish?.completeMonth!!
            // 完成日是否取默认值同样按月份判断
            completeDay = if (currentWish?.completeMonth!! == 0) defaultDateParts!![2] else currentWish?.completeDay!!
            tv_complete_time.text = "$completeYear-$completeMonth-$completeDay"
            ll_wish_complete.visibility = View.VISIBLE
            if (isCompleted) {
                tv_yes.isChecked = true
                tv_no.isChecked = false
                ll_complete_time.visibility = View.VISIBLE
            } else {
                tv_yes.isChecked = false
                tv_no.isChecked = true
            }

            tv_delete.visibility = View.VISIBLE

        } else {
            isEditMode = false
            tv_title.text = "记录心愿"
            // 心愿数量是0时wishId为1，否则为上次保存的id加1
            wishId = if (WishRepository.getWishList().size == 0) 1 else readWishId() + 1
            // writeDate is kept without the "写于" prefix, which only the label shows.
            writeDate = SimpleDateFormat("yyyy-MM-dd HH:mm").format(DateUtils.getCurrentTime())
            tv_date.text = "写于$writeDate"
        }
    }

    /**
     * Stores the id under "wish_id".
     */
    private fun saveWishId(id: Int) {
        SpUtils.put("wish_id", id)
    }

    /**
     * Returns the last id handed to a new wish; saveWish writes it only in new mode.
     */
    private fun readWishId(): Int {
        return SpUtils.getInt("wish_id")
    }

    // 点击tag
    private var tagAdapter: TagAdapter? = null
    private var tagList = mutableListOf<String>()
    /**
     * A delete-icon tap removes the tag at that position; a tap on the "add" entry opens the tag
     * dialog; taps on other tags do nothing.
     */
    private fun onTagItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_delete -> {
                runIfNotNull(this@WishEditActivity) {
                    tagAdapter?.remove(position)
                }
            }

            R.id.tv_tag -> {
                runIfNotNull(this@WishEditActivity) {
                    when (tagList[position]) {
                        "add" -> {
                            val dlg = AddTagDialog(this@WishEditActivity)
                            dlg.setOnConfirmListener(object : AddTagDialog.OnConfirmListener {
                                override fun onConfirm(tag: String) {
                                    this@WishEditActivity.invokeIfNotNull {
                                        // Index 0 puts the newest tag first and keeps "add" last.
                                        tagList.add(index = 0, element = tag)
                                        tagAdapter?.notifyDataSetChanged()
                                    }
                                }
                            })
                            dlg.show()
                        }
                    }
                }
            }
        }
    }

    /** 校验心愿内容并保存 */
    private fun validateAndSave() {
        val wishContent = et_content.text.toString()
        // No trimming is done, so text made only of spaces passes this check.
        if (TextUtils.isEmpty(wishContent)) {
            Toast.makeText(this, "愿望内容不能为空~", Toast.LENGTH_SHORT).show()
            return
        }
        saveWish()
    }

    /** 写入心愿数据并新增或更新 */
    private fun saveWish() {
        // Only a new wish's id is persisted, so the next new wish gets this value plus one.
        if (!isEditMode) saveWishId(wishId)
        // Drops the "add" button entry so it is not saved as a tag.
        tagList.remove("add")
        currentWish?.id = wishId
        currentWish?.date = writeDate
        currentWish?.content = et_content.text.toString()
        currentWish?.tags = tagList
        currentWish?.completed = isCompleted
        // An unfinished wish is stored with zeroed date fields, which fillWishData later replaces
        // with the defaults.
        if (isCompleted) {
            currentWish?.completeYear = completeYear
            currentWish?.completeMonth = completeMonth
            currentWish?.completeDay = completeDay
        } else {
            currentWish?.completeYear = 0
            currentWish?.completeMonth = 0
            currentWish?.completeDay = 0
        }
        // Edit mode updates the existing entry; new mode adds the wish with the id reserved in
        // fillWishData.
        currentWish?.let {
            if (isEditMode) {
                WishRepository.updateItem(it)
            } else {
                WishRepository.addItem(it)
            }
        }
        // The page closes after either kind of save.
        finish()
    }
}
