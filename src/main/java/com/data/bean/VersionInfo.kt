package com.data.bean

/**
 * 版本信息（配置 version_message_info 的 configValue）
 */
class VersionInfo {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}
