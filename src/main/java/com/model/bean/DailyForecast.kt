package com.model.bean

/**
 * 15日预报的一天（趋势图与列表的一行）
 */
class DailyForecast {
    var time: String? = null
    var weekDay: String? = null
    var weatherDay: String? = null
    var weatherNight: String? = null
    var tempDay: Int = 0
    var tempNight: Int = 0
    var windLevel: String? = null
    var windDirection: String? = null
    var iconDay: Int = 0
    var iconNight: Int = 0
    var airLevel: String = ""

    // 1 = hf, 2 = moji
    var type: Int = 0
}
