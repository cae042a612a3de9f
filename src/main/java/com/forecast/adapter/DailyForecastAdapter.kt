package com.forecast.adapter

import app.common.util.WeatherHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R
import com.model.bean.DailyForecast

/**
 * 首页 15 天列表（rv15Day）的行：星期、日期、白天图标、天气、风、夜间~白天温度。
 */
class DailyForecastAdapter : BaseQuickAdapter<DailyForecast, BaseViewHolder>(R.layout.item_daily_forecast) {

    override fun convert(holder: BaseViewHolder, item: DailyForecast) {
        holder.setText(R.id.tv_day_week, item.weekDay ?: "")
        holder.setText(R.id.tv_day_date, WeatherHelper.shortDate(item.time))
        // type 1 = 和风图标编号，type 2 = 墨迹天气现象编号
        holder.setImageResource(
            R.id.iv_day_icon,
            if (item.type == 1) WeatherHelper.toHfIcon(item.iconDay) else WeatherHelper.toMojiIcon(item.iconDay)
        )
        holder.setText(R.id.tv_day_weather, WeatherHelper.dayWeather(item.weatherDay, item.weatherNight))
        holder.setText(R.id.tv_day_wind, WeatherHelper.windText(item.windDirection, item.windLevel))
        holder.setText(R.id.tv_day_temp, "${item.tempNight}~${item.tempDay}°")
    }
}
