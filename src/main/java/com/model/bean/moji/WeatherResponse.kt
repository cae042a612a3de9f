package com.model.bean.moji

/**
 * 天气接口的数据：weatherProvider 为 "hf" 时读 hfData，为 "moji" 时读 mojiData
 */
class WeatherResponse {
    var weatherProvider: String? = null
    var mojiData: MojiData? = null
    var hfData: HfData? = null
}
