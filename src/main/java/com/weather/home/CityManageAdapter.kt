package com.weather.home

import app.location.core.AlertDisplay
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R
import com.model.bean.AlertInfo

/**
 * 城市管理列表：城市名、首页展示的天气摘要、删除
 */
class CityManageAdapter : BaseQuickAdapter<AlertInfo, BaseViewHolder>(R.layout.item_city_manage) {

    override fun convert(holder: BaseViewHolder, item: AlertInfo) {
        // 天气摘要是首页为这个城市记下的（AlertDisplay）
        val weather = AlertDisplay.shownFor(item) ?: item
        holder.setText(R.id.tv_city_name, item.displayName())
            .setText(R.id.tv_city_weather, listOfNotNull(weather.weatherStatus, weather.weatherRange).joinToString(" "))
    }
}
