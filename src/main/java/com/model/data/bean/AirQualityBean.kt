package com.model.data.bean

/**
 * hf 空气质量
 */
class AirQualityBean {
    var index: Int? = null
}
