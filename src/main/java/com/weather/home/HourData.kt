package com.weather.home

/**
 * 逐小时弹层的 24 个时刻（"HH:00"）：夜间从 18:00 排起，白天从 06:00 排起。
 */
fun makeHourDataList(isNight: Boolean): MutableList<String> {
    val start = if (isNight) 18 else 6
    // Wraps at 24. Night runs 18:00…23:00, then 00:00…17:00.
    return MutableList(24) { i -> String.format("%02d:00", (start + i) % 24) }
}
