package com.model.bean

import com.model.bean.moji.AirQuality

/**
 * 生活指数卡片
 */
class CardItem(
    var title: String?,
    var status: String?,
    var iconRes: Int,
    var bgRes: Int,
    var desc: String?
) {
    var airQuality: AirQuality? = null
}
