/*
 * Maps a pollutant concentration to one of six level names, using five ascending upper limits for
 * each pollutant.
 */
package helper.air.common

/**
 * 各污染物浓度 -> 等级名称（按环境空气质量指数的浓度分级；CO 单位 mg/m³，其他 μg/m³）。
 */
object AirQualityLevel {

    private val names = arrayOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")

    /**
     * Returns the name at the first limit the value does not exceed, otherwise the last name. For
     * example, pm25Text(80) passes 35 and 75 and stops at 115, giving 轻度污染.
     */
    private fun level(value: Int, limits: IntArray): String {
        limits.forEachIndexed { i, limit ->
            if (value <= limit) return names[i]
        }
        return names[names.size - 1]
    }

    fun pm25Text(value: Int): String = level(value, intArrayOf(35, 75, 115, 150, 250))

    fun pm10Text(value: Int): String = level(value, intArrayOf(50, 150, 250, 350, 420))

    fun so2Text(value: Int): String = level(value, intArrayOf(50, 150, 475, 800, 1600))

    fun no2Text(value: Int): String = level(value, intArrayOf(40, 80, 180, 280, 565))

    fun o3Text(value: Int): String = level(value, intArrayOf(160, 200, 300, 400, 800))

    fun coText(value: Int): String = level(value, intArrayOf(2, 4, 14, 24, 36))
}
