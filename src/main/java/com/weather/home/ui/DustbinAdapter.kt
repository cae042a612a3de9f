package com.weather.home.ui

import app.dustbin.DustbinItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R

/**
 * One row per DustbinItem, showing its content.
 */
class DustbinAdapter : BaseQuickAdapter<DustbinItem, BaseViewHolder>(R.layout.item_dustbin) {
    override fun convert(holder: BaseViewHolder, item: DustbinItem) {
        holder.setText(R.id.tv_dustbin_content, item.content)
    }
}
