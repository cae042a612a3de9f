package com.forecast.adapter

import app.common.util.WeatherHelper
import app.location.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R
import com.model.bean.moji.MojiForecastBean

/**
 * 详情页日期选择列表：每天一格，选中的一天（selected）换底色
 */
class ForecastDayAdapter : BaseQuickAdapter<MojiForecastBean, BaseViewHolder>(R.layout.item_forecast_day) {

    /** 图标编号是和风(hf)的；默认是墨迹的 */
    var hfIcons = false

    override fun convert(holder: BaseViewHolder, item: MojiForecastBean) {
        holder.setText(R.id.tv_item_week, DateUtils.getWeekDay(item.predictDate))
            .setText(R.id.tv_item_date, WeatherHelper.shortDate(item.predictDate))
            .setImageResource(R.id.iv_item_weather, item.conditionIdDay.toInt().let {
                if (hfIcons) WeatherHelper.toHfIcon(it) else WeatherHelper.toMojiIcon(it)
            })
            .setText(R.id.tv_item_condition, item.conditionDay)
            .setText(R.id.tv_item_temp, "${item.tempNight}~${item.tempDay}°")
            .setBackgroundResource(
                R.id.ll_item_day,
                if (item.selected) R.color.h4_day_selected else R.color.h4_day_normal
            )
    }
}
