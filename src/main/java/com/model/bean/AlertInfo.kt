package com.model.bean

import java.io.Serializable

/**
 * 保存的城市及其天气摘要（首页每页一个城市，作为 "city" 传给各页面）
 */
class AlertInfo : Serializable {
    var province: String? = null
    var city: String? = null
    var district: String? = null

    // 与 CitySelectEvent.code 比较
    var cityId: Int = 0
    var isDefault: Boolean = false
    var isLocation: Boolean = false

    var weatherCity: String? = null
    var weatherStatus: String? = null
    var weatherRange: String? = null
    var tem: String? = null
    var iconId: Int = 0
    var airQuality: Int = 0
    var type: Int = 0
    var cityWeather: CityWeather = CityWeather()

    /**
     * Copies the weather summary of [info] into this entry.
     */
    fun upDateCityWeather(info: AlertInfo) {
        weatherCity = info.weatherCity
        weatherStatus = info.weatherStatus
        weatherRange = info.weatherRange
        tem = info.tem
        iconId = info.iconId
        airQuality = info.airQuality
        type = info.type
        cityWeather = info.cityWeather
    }

    class CityWeather : Serializable {
        var maxTem: String = ""
        var minTem: String = ""
    }
}
