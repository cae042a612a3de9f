package com.list.adapter

import androidx.core.content.ContextCompat
import app.common.util.Levels
import app.common.util.WeatherHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R
import com.model.bean.DailyForecast

/**
 * 逐日空气质量列表：星期、日期、空气质量等级（按等级着色）。
 */
class DailyAdapter : BaseQuickAdapter<DailyForecast, BaseViewHolder>(R.layout.item_daily_air) {

    /** 换成新的日期列表 */
    fun setData(list: List<DailyForecast>?) {
        setList(list)
    }

    override fun convert(holder: BaseViewHolder, item: DailyForecast) {
        holder.setText(R.id.tv_air_week, item.weekDay ?: "")
        holder.setText(R.id.tv_air_date, WeatherHelper.shortDate(item.time))
        holder.setText(R.id.tv_air_level, item.airLevel)
        holder.setTextColor(R.id.tv_air_level, ContextCompat.getColor(context, Levels.toLevelText(item.airLevel)))
    }
}
