package com.weather.home

/**
 * 当前城市最近一次的天气预警（首页收到天气后更新）。
 */
class AlertUtil private constructor() {

    /**
     * Stays null until the first updateAlert and may hold any type.
     */
    var alert: Any? = null
        private set

    fun updateAlert(alert: Any) {
        this.alert = alert
    }

    companion object {
        @JvmField
        val INSTANCE = AlertUtil()
    }
}
