/*
 * Chooses weather icons by the source flag in SourceCache, and moon icons by turning a lunar day
 * or phase name into one of four images through WeatherHelper.getMoonPhaseName.
 */
package app.location.core

import app.common.util.WeatherHelper
import app.data.cache.SourceCache
import com.lf.weather.knowcloud.R

/**
 * 天气现象编号与月相图标 -> 图标资源。
 */
object WeatherIcons {

    /** 天气现象编号 -> 图标，按 SourceCache 记下的数据来源（0 = 和风，1 = 墨迹）读编号 */
    fun toIconRes(code: Int): Int =
        if (SourceCache.instance().source() == 0) WeatherHelper.toHfIcon(code) else WeatherHelper.toMojiIcon(code)

    /**
     * 月相图标地址（或月相名）-> 月相图标；认不出时为 null。
     * 地址中最后一个数字按农历日（1–30）读。
     */
    fun getMoonIconRes(moonPhase: String): MoonIcon? {
        // The last run of digits wins, so "moon_15.png" gives 15, then 满月, then the full-moon
        // icon; text without digits is read as a phase name.
        val day = Regex("(\\d+)").findAll(moonPhase).lastOrNull()?.value?.toIntOrNull()
        val name = if (day != null) WeatherHelper.getMoonPhaseName(day.toString())
        else WeatherHelper.getMoonPhaseName(moonPhase)
        // Waxing and waning phases share one image each, and any name these arms do not list gives
        // null.
        val resId = when (name) {
            "新月" -> R.mipmap.ic_moon_new
            "峨眉月", "上弦月", "盈凸月" -> R.mipmap.ic_moon_waxing
            "满月" -> R.mipmap.ic_moon_full
            "亏凸月", "下弦月", "残月" -> R.mipmap.ic_moon_waning
            else -> return null
        }
        return MoonIcon(resId)
    }

    /** 月相图标；tag 记下它来自的地址，toString 给出资源 id */
    class MoonIcon(val resId: Int) {
        var tag: String? = null

        override fun toString(): String = resId.toString()
    }
}
