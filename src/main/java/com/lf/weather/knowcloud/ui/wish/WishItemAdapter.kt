package com.lf.weather.knowcloud.ui.wish

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R

/** The lines of one wish row: its text, then its tags. */
class WishItemAdapter(mcontext: Context) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_wish_item) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_wish_item, item)
    }
}
