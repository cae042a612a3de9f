/*
 * Turns raw weather values into display text and icon resources: AQI numbers into level names and
 * advice, icon codes of the two sources into mipmap ids, humidity, UV, wind level and pressure
 * into Chinese wording, and compass abbreviations into Chinese wind directions. isDaytime compares
 * times of day through minuteOfDay. saveWeather writes the current response and city into SpUtils'
 * default store.
 */
package app.common.util

import com.google.gson.Gson
import com.lf.weather.knowcloud.R
import com.model.bean.moji.WeatherResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 天气数据的格式化：空气质量等级、天气图标、湿度/紫外线/风力/气压描述、风向、昼夜判断。
 */
object WeatherHelper {

    /**
     * 保存默认城市的天气（记事图片页读取 weather）。
     * 键：weather = 响应 JSON，weatherCity = 显示的城市名，weatherIsLocation = 是否定位城市。
     */
    fun saveWeather(response: WeatherResponse, cityName: String?, isLocation: Boolean) {
        // The whole response is stored as Gson JSON and replaces any earlier value under this key.
        SpUtils.put("weather", Gson().toJson(response))
        // A null city name is stored as "", because the store's put takes a non-null string.
        SpUtils.put("weatherCity", cityName ?: "")
        SpUtils.put("weatherIsLocation", isLocation)
    }

    /** "yyyy-MM-dd…" -> "MM/dd" */
    fun shortDate(time: String?): String =
        if (time != null && time.length >= 10) time.substring(5, 10).replace('-', '/') else time ?: ""

    /** 风向加风级，如 "东南风3级" */
    fun windText(direction: String?, level: String?): String =
        (direction ?: "") + if (level.isNullOrEmpty()) "" else "${level}级"

    /** 白天天气；夜间不同时为 "白天转夜间" */
    fun dayWeather(day: String?, night: String?): String =
        if (night.isNullOrEmpty() || night == day) day ?: "" else "${day ?: ""}转$night"

    /** AQI 数值 -> 等级名称 */
    fun formatText(aqi: Int): String = when {
        // Bands are checked top down with inclusive upper bounds, so 50 is 优 and 51 is 良; negative
        // values also give 优.
        aqi <= 50 -> "优"
        aqi <= 100 -> "良"
        aqi <= 150 -> "轻度污染"
        aqi <= 200 -> "中度污染"
        aqi <= 300 -> "重度污染"
        else -> "严重污染"
    }

    /** AQI 数值 -> 出行建议 */
    fun aqiAdvice(aqi: Int): String = when {
        // Uses the same AQI bands as formatText, so the advice matches the level name: 120 falls
        // in the third band in both.
        aqi <= 50 -> "空气很好，适合户外活动"
        aqi <= 100 -> "空气尚可，极少数敏感人群应减少外出"
        aqi <= 150 -> "敏感人群应减少长时间户外活动"
        aqi <= 200 -> "减少户外活动，外出建议佩戴口罩"
        aqi <= 300 -> "避免户外活动，关闭门窗"
        else -> "停止户外活动，外出务必做好防护"
    }

    /** 和风(hf)图标编号 -> 图标：1–5 晴，6–8 多云/阴，11 雾，12–18 雨（15–17 雷），19–29 雪/冰，33–44 夜间 */
    fun toHfIcon(icon: Int): Int = when (icon) {
        in 1..5 -> R.mipmap.ic_weather_sunny
        6, 7 -> R.mipmap.ic_weather_cloudy
        8 -> R.mipmap.ic_weather_overcast
        // Codes that no arm matches, such as 0, 9, 10, 30–32 or above 44, fall to the cloudy icon.
        11 -> R.mipmap.ic_weather_fog
        in 15..17, 41, 42 -> R.mipmap.ic_weather_thunder
        in 12..14, 18, 39, 40 -> R.mipmap.ic_weather_rain
        in 19..29, 43, 44 -> R.mipmap.ic_weather_snow
        in 33..38 -> R.mipmap.ic_weather_night
        else -> R.mipmap.ic_weather_cloudy
    }

    /** 墨迹(moji)天气现象编号 -> 图标：0 晴，1 多云，2 阴，3–12/19/21–25 雨（4、5 雷），13–17/26–28 雪，18/32 雾，20/29–31/45 沙尘与霾 */
    fun toMojiIcon(code: Int): Int = when (code) {
        0 -> R.mipmap.ic_weather_sunny
        1 -> R.mipmap.ic_weather_cloudy
        2 -> R.mipmap.ic_weather_overcast
        // 4 and 5 are listed before the 3..12 range, and when takes the first match, so they get
        // the thunder icon although the rain range also holds them.
        4, 5 -> R.mipmap.ic_weather_thunder
        in 3..12, 19, in 21..25 -> R.mipmap.ic_weather_rain
        in 13..17, in 26..28 -> R.mipmap.ic_weather_snow
        18, 32 -> R.mipmap.ic_weather_fog
        // Negative codes, 33–44 and anything above 45 fall to the cloudy default.
        20, in 29..31, 45 -> R.mipmap.ic_weather_haze
        else -> R.mipmap.ic_weather_cloudy
    }

    /** 相对湿度(%) -> 体感描述 */
    fun formatHumidity(humidity: Int): String = when {
        // Below 30 is dry and 30–70 inclusive is comfortable, so 70 reads 舒适 and 71 reads 潮湿.
        humidity < 30 -> "干燥"
        humidity <= 70 -> "舒适"
        else -> "潮湿"
    }

    /** 紫外线指数 -> 强度 */
    fun formatUv(uvi: Int): String = when {
        // Inclusive upper bounds: index 3 reads 弱, 7 reads 强, and 10 or more reads 很强.
        uvi <= 2 -> "很弱"
        uvi <= 4 -> "弱"
        uvi <= 6 -> "中等"
        uvi <= 9 -> "强"
        else -> "很强"
    }

    /** 紫外线指数 -> 防护建议 */
    fun formatUvLevel(uvi: Int): String = when {
        // Same UV bands as formatUv, so a value's strength and its advice line up.
        uvi <= 2 -> "无需防护"
        uvi <= 4 -> "适当防护"
        uvi <= 6 -> "涂擦防晒霜"
        uvi <= 9 -> "避免午间外出"
        else -> "尽量不要外出"
    }

    /** 风力等级 -> 名称 */
    fun formatWind(level: Int): String = when {
        // Zero or negative is calm; level 4 reads 和风 and level 8 reads 大风.
        level <= 0 -> "无风"
        level <= 3 -> "微风"
        level <= 5 -> "和风"
        level <= 7 -> "强风"
        level <= 9 -> "大风"
        else -> "狂风"
    }

    /** 气压(hPa) -> 描述 */
    fun formatPressure(pressure: Double): String = when {
        // 1000 and 1020 both count as normal; only values strictly outside that range are low or
        // high.
        pressure < 1000 -> "气压偏低"
        pressure <= 1020 -> "气压正常"
        else -> "气压偏高"
    }

    /** 风向：英文缩写（N、NE、SSW…）换成中文，其他原样返回 */
    fun windDirection(dir: String?): String? {
        if (dir == null) return null
        // Covers all 16 compass points and is built anew on every call.
        val names = mapOf(
            "N" to "北风", "NNE" to "北东北风", "NE" to "东北风", "ENE" to "东东北风",
            "E" to "东风", "ESE" to "东东南风", "SE" to "东南风", "SSE" to "南东南风",
            "S" to "南风", "SSW" to "南西南风", "SW" to "西南风", "WSW" to "西西南风",
            "W" to "西风", "WNW" to "西西北风", "NW" to "西北风", "NNW" to "北西北风"
        )
        // The key is trimmed and upper-cased, so " sw" maps to 西南风; any other text, such as a
        // Chinese name, comes back unchanged and untrimmed.
        return names[dir.trim().uppercase(Locale.ROOT)] ?: dir
    }

    /**
     * time 的时刻是否在日出与日落之间（只比较一天中的时分，日期不同也可比较）。
     * 任一时间解析失败时按白天处理。
     */
    fun isDaytime(sunRise: String?, sunSet: String?, time: String?, pattern: String): Boolean {
        val rise = minuteOfDay(sunRise, pattern) ?: return true
        val set = minuteOfDay(sunSet, pattern) ?: return true
        val now = minuteOfDay(time, pattern) ?: return true
        // Sunrise is included and sunset excluded: with rise 06:00 (360) and set 18:30 (1110),
        // 18:29 is day and 18:30 is night; a sunset earlier than sunrise makes every time night.
        return now in rise until set
    }

    /** 月相：数字（农历日 1–30）或英文名换成中文月相名，已是中文时原样返回 */
    fun getMoonPhaseName(phase: String): String {
        // A number is read as a lunar day; values outside 1–30, such as 0 or 31, reach the else
        // arm and give 残月.
        val day = phase.trim().toIntOrNull()
        if (day != null) {
            return when (day) {
                1, 30 -> "新月"
                in 2..6 -> "峨眉月"
                in 7..9 -> "上弦月"
                in 10..14 -> "盈凸月"
                15, 16 -> "满月"
                in 17..21 -> "亏凸月"
                in 22..24 -> "下弦月"
                else -> "残月"
            }
        }
        // Names are compared case-insensitively after trimming; unknown text, including a Chinese
        // name, is returned as given.
        return when (phase.trim().lowercase(Locale.ROOT)) {
            "new moon" -> "新月"
            "waxing crescent" -> "峨眉月"
            "first quarter" -> "上弦月"
            "waxing gibbous" -> "盈凸月"
            "full moon" -> "满月"
            "waning gibbous" -> "亏凸月"
            "last quarter", "third quarter" -> "下弦月"
            "waning crescent" -> "残月"
            else -> phase
        }
    }

    /**
     * Minutes since midnight, so 07:30 gives 450; null, empty or unparsable text gives null.
     */
    private fun minuteOfDay(text: String?, pattern: String): Int? {
        if (text.isNullOrEmpty()) return null
        val date = try {
            // A new SimpleDateFormat is made per call, because one instance keeps parse state and
            // must not be shared across threads.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text)
        } catch (e: Exception) {
            null
        } ?: return null
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
    }
}
