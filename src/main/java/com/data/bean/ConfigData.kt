package com.data.bean

/**
 * 配置接口的数据：configValue 为配置内容（版本信息为 VersionInfo 的 JSON），status 为 1 时有效
 */
class ConfigData {
    var configValue: String? = null
    var status: Int = 0
}
