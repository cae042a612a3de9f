/*
 * Stand-in for com.tencent.mmkv.MMKV (MMKV's native library loads only on a device). It keeps the members
 * the app calls (initialize, defaultMMKV, getInt) over a SharedPreferences file named "mmkv.default".
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    companion object {
        private var context: Context? = null

        /** Remembers the application context; returns the store's "root dir" name as MMKV does. */
        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            // Fixed name here; MMKV returns its root directory's path.
            return "mmkv.default"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val ctx = context ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return MMKV(ctx.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
        }
    }
}
