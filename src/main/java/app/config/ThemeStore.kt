/*
 * Reads the saved theme style from the default MMKV store, or R.style.AppTheme when none is saved.
 */
package app.config

import com.google.gson.Gson
import com.lf.weather.knowcloud.R
import com.tencent.mmkv.MMKV

private val gson: Gson by lazy {
    Gson()
}

val theme: Int
    get() {
        val default = MMKV.defaultMMKV()
        // 默认主题样式资源
        return default.getInt("theme", R.style.AppTheme)
    }
