package com.views.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.bean.MenuItem
import com.lf.weather.knowcloud.R

/**
 * Menu grid of the "mine" screen: icon above name.
 */
class MenuAdapter : BaseQuickAdapter<MenuItem, BaseViewHolder>(R.layout.item_menu) {

    override fun convert(holder: BaseViewHolder, item: MenuItem) {
        holder.setImageResource(R.id.iv_menu_icon, item.icon)
        holder.setText(R.id.tv_menu_name, item.name)
    }
}
