package com.model.bean.moji

/**
 * moji 的一天预报
 */
class MojiForecastBean {
    var predictDate: String = ""
    var week: String? = null
    var tempDay: String = ""
    var tempNight: String = ""
    var conditionDay: String = ""
    var conditionNight: String? = null
    var conditionIdDay: String = ""
    var conditionIdNight: String = ""
    var windLevelDay: String? = null
    var windDirDay: String? = null
    var humidity: String? = null
    var sunrise: String? = null
    var sunset: String? = null
    var moonphase: String? = null
    var dayDetail: DayDetail? = null

    // 详情页的选中状态，不来自接口
    var selected: Boolean = false

    class DayDetail {
        var moonPhaseIcon: String? = null
    }
}
