package com.forecast.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R
import com.model.bean.CardItem

/**
 * 生活指数卡片网格（首页与详情页共用）：图标、标题、状态，卡片背景
 */
class LiveIndexAdapter : BaseQuickAdapter<CardItem, BaseViewHolder>(R.layout.item_live_index) {

    override fun convert(holder: BaseViewHolder, item: CardItem) {
        holder.setImageResource(R.id.iv_index_icon, item.iconRes)
            .setText(R.id.tv_index_title, item.title)
            .setText(R.id.tv_index_status, item.status)
            .setBackgroundResource(R.id.ll_index_card, item.bgRes)
    }
}
