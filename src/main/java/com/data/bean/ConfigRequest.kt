package com.data.bean

/**
 * 配置接口的请求体
 */
class ConfigRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
