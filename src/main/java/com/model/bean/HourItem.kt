package com.model.bean

/**
 * 24小时曲线的一个点
 */
class HourItem {
    var weather: String? = null
    var icon: Int? = null
    var temperature: Int = 0
    var time: String? = null
    var windLevel: Int = 0
}
