/*
 * Remembers in memory the latest weather summary shown for each place, keyed by district name,
 * else city, else province.
 */
package app.location.core

import com.model.bean.AlertInfo

/**
 * 记录每个城市当前展示的天气概况（图标、天气、温度范围、空气质量…）。
 */
object AlertDisplay {

    private val shown = LinkedHashMap<String, AlertInfo>()

    fun showAlert(info: AlertInfo, save: Boolean) {
        shown[key(info)] = info
    }

    /** 这个城市当前展示的天气概况；还没展示过时为 null */
    fun shownFor(city: AlertInfo): AlertInfo? = shown[key(city)]

    private fun key(info: AlertInfo) = info.district ?: info.city ?: info.province ?: ""
}
