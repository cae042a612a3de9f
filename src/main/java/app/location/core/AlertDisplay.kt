package app.location.core

import app.common.util.SpUtils
import com.google.gson.Gson
import com.model.bean.AlertInfo

/**
 * 记录每个城市当前展示的天气概况（图标、天气、温度范围、空气质量…）。
 * save 为 true 时同时存入 SpUtils（键 "alertInfo"）。
 */
object AlertDisplay {

    private val shown = LinkedHashMap<String, AlertInfo>()

    fun showAlert(info: AlertInfo, save: Boolean) {
        val key = info.district ?: info.city ?: info.province ?: ""
        shown[key] = info
        if (save) {
            SpUtils.put("alertInfo", Gson().toJson(info))
        }
    }
}
