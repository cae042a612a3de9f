package com.lf.weather.knowcloud.ui.wish

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R

/**
 * Tags of a wish as chips. The entry "add" is the add button: it shows "+ 添加标签" and has no
 * delete icon; the other tags show their delete icon.
 */
class TagAdapter(activity: Activity, mode: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tag) {

    init {
        addChildClickViewIds(R.id.iv_delete, R.id.tv_tag)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val isAdd = item == "add"
        holder.setText(R.id.tv_tag, if (isAdd) context.getString(R.string.wish_add_tag) else item)
        holder.setGone(R.id.iv_delete, isAdd)
    }
}
