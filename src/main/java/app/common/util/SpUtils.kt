package app.common.util

import android.content.Context
import android.content.SharedPreferences
import com.app.core.ApiKeyProvider

/**
 * A named key-value store over SharedPreferences, opened through the application context on each access.
 * Absent keys read as null (strings), 0 (ints) and false (booleans) unless a default is passed.
 */
open class SpStore(private val name: String) {

    /**
     * Looked up on every access instead of being held, so the store keeps no Context of its own.
     */
    private val prefs: SharedPreferences
        get() = ApiKeyProvider.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: String) = putString(key, value)

    fun put(key: String, value: Int) = putInt(key, value)

    fun put(key: String, value: Boolean) = putBoolean(key, value)

    fun putString(key: String, value: String) {
        // apply writes to disk in the background, but the new value can be read back at once.
        prefs.edit().putString(key, value).apply()
    }

    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getString(key: String): String? = prefs.getString(key, null)

    fun getInt(key: String): Int = prefs.getInt(key, 0)

    fun getBoolean(key: String, defValue: Boolean = false): Boolean = prefs.getBoolean(key, defValue)

    fun contains(key: String): Boolean = prefs.contains(key)
}

/**
 * The app's default store; [open] gives another named store with the same members.
 */
object SpUtils : SpStore("sp_utils") {

    /**
     * Each call makes a new SpStore. Stores with the same name share one preferences file.
     */
    fun open(name: String): SpStore = SpStore(name)
}
