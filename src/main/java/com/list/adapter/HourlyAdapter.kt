package com.list.adapter

import app.common.util.WeatherHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R
import com.model.bean.DailyItem

/**
 * 首页 24 小时列表（rv_home_24h）的列：时刻、图标、温度、风。
 */
class HourlyAdapter : BaseQuickAdapter<DailyItem, BaseViewHolder>(R.layout.item_hourly) {

    override fun convert(holder: BaseViewHolder, item: DailyItem) {
        val time = item.time ?: ""
        // 只有小时数（如 "14"）时补成 "14:00"
        holder.setText(R.id.tv_hour_time, if (time.length <= 2) "$time:00" else time)
        // type 1 = 和风图标编号，type 2 = 墨迹天气现象编号
        holder.setImageResource(
            R.id.iv_hour_icon,
            if (item.type == 1) WeatherHelper.toHfIcon(item.weatherIcon) else WeatherHelper.toMojiIcon(item.weatherIcon)
        )
        holder.setText(R.id.tv_hour_temp, "${item.tem.toInt()}°")
        holder.setText(R.id.tv_hour_wind, WeatherHelper.windText(item.windDirection, item.windLevel))
    }
}
