package com.weather.home

import com.lf.weather.knowcloud.R

/**
 * 天气类型：名称与夜间图标。
 */
enum class WeatherType(val label: String, val nightIcon: Int) {
    /**
     * Each entry pairs the shown name with its night icon resource.
     */
    NightSprite("晴", R.mipmap.ic_weather_night),
    LightRain("小雨", R.mipmap.ic_weather_rain)
}
