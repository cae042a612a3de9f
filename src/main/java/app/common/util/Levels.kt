/*
 * Maps an air-quality level name to one of six colour or icon resource ids through a shared index,
 * and turns a wind speed in km/h into a Beaufort level.
 */
package app.common.util

import com.lf.weather.knowcloud.R

/**
 * 空气质量等级名称（优、良、轻度污染、中度污染、重度污染、严重污染）-> 颜色资源 / 图标资源。
 * 所有颜色都是颜色资源 id（R.color.*），不是颜色值。
 */
object Levels {

    /**
     * Gives the position 0–5 in each six-entry array; null or an unknown name falls back to 0, the
     * first level's resource.
     */
    private fun index(level: String?): Int = when (level) {
        "优" -> 0
        "良" -> 1
        "轻度污染" -> 2
        "中度污染" -> 3
        "重度污染" -> 4
        "严重污染" -> 5
        else -> 0
    }

    /** 等级的浅色背景 */
    fun toAirLevel(level: String?): Int = arrayOf(
        R.color.aqi_1_light, R.color.aqi_2_light, R.color.aqi_3_light,
        R.color.aqi_4_light, R.color.aqi_5_light, R.color.aqi_6_light
    )[index(level)]

    /** 等级的文字颜色 */
    fun toLevelText(level: String?): Int = arrayOf(
        R.color.aqi_1, R.color.aqi_2, R.color.aqi_3,
        R.color.aqi_4, R.color.aqi_5, R.color.aqi_6
    )[index(level)]

    /** 污染物标签的底色 */
    fun toLevelColor(level: String?): Int = arrayOf(
        R.color.aqi_1_chip, R.color.aqi_2_chip, R.color.aqi_3_chip,
        R.color.aqi_4_chip, R.color.aqi_5_chip, R.color.aqi_6_chip
    )[index(level)]

    /** 等级图标 */
    fun toAirIcon(level: String?): Int = arrayOf(
        R.mipmap.ic_aqi_1, R.mipmap.ic_aqi_2, R.mipmap.ic_aqi_3,
        R.mipmap.ic_aqi_4, R.mipmap.ic_aqi_5, R.mipmap.ic_aqi_6
    )[index(level)]

    /** 风速(km/h) -> 蒲福风级 0–12 */
    fun toWindLevel(speed: Int): Int {
        // Upper bound in km/h for each of levels 0–11, checked in order.
        val limits = intArrayOf(1, 5, 11, 19, 28, 38, 49, 61, 74, 88, 102, 117)
        // The first limit not below the speed gives the level: 20 km/h passes 19 and stops at 28,
        // which is index 4.
        limits.forEachIndexed { level, limit ->
            if (speed <= limit) return level
        }
        // Speeds of 118 km/h or more pass every limit and get level 12.
        return 12
    }
}
