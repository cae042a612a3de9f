package com.model.bean

/**
 * 24小时预报的一小时
 */
class DailyItem {
    var time: String? = null
    var tem: Double = 0.0
    var weather: String? = null
    var windLevel: String? = null
    var windDirection: String? = null
    var weatherIcon: Int = 0

    // 1 = hf, 2 = moji
    var type: Int = 0
}
