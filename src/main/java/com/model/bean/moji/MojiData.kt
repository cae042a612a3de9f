package com.model.bean.moji

/**
 * moji 天气数据；forecast[0] 为昨天，[1] 为今天
 */
class MojiData {
    var aqi: AirQuality? = null
    var condition: Condition? = null
    var forecast: List<MojiForecastBean>? = null
    var aqiForecast: List<AqiForecast>? = null
    var alert: List<Alert>? = null
    var hourly: List<Hourly>? = null

    // 日期 -> 当天的生活指数
    var liveIndex: Map<String, List<LiveItem>>? = null

    class Condition {
        var icon: String? = null
        var condition: String? = null
        var temp: String? = null
        var updatetime: String? = null
        var tips: String? = null
        var humidity: String? = null
        var uvi: String? = null
        var pressure: String? = null
        var windDir: String? = null
        var windLevel: String? = null
        var sunRise: String? = null
        var sunSet: String? = null
    }

    class AqiForecast {
        var value: Int = 0
    }

    class Alert {
        var name: String? = null
        var content: String? = null
    }

    class Hourly {
        var hour: String? = null
        var temp: String = ""
        var condition: String? = null
        var windlevel: String? = null
        var windDir: String? = null
        var updatetime: String? = null
        var iconDay: String = ""
        var iconNight: String = ""
    }
}
