package com.weather.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R
import com.model.bean.AlertInfo

/**
 * 城市管理列表：城市名、保存的天气摘要、删除
 */
class CityManageAdapter : BaseQuickAdapter<AlertInfo, BaseViewHolder>(R.layout.item_city_manage) {

    override fun convert(holder: BaseViewHolder, item: AlertInfo) {
        holder.setText(R.id.tv_city_name, item.displayName())
            .setText(R.id.tv_city_weather, listOfNotNull(item.weatherStatus, item.weatherRange).joinToString(" "))
    }
}
