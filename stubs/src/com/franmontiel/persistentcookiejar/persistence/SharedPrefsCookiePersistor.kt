/*
 * Stand-in for com.franmontiel.persistentcookiejar (not served): a CookiePersistor over the
 * SharedPreferences file "CookiePersistence". Each cookie is stored in its Set-Cookie form under
 * scheme://domain/path|name and parsed back against that url.
 */
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SharedPrefsCookiePersistor(context: Context) : CookiePersistor {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    private fun urlOf(cookie: Cookie): String =
        (if (cookie.secure) "https" else "http") + "://" + cookie.domain + cookie.path

    private fun keyOf(cookie: Cookie): String = urlOf(cookie) + "|" + cookie.name

    override fun loadAll(): List<Cookie> {
        val cookies = ArrayList<Cookie>()
        for ((key, value) in prefs.all) {
            val url = key.substringBeforeLast('|').toHttpUrlOrNull() ?: continue
            val cookie = (value as? String)?.let { Cookie.parse(url, it) } ?: continue
            cookies.add(cookie)
        }
        return cookies
    }

    override fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            // Stores the cookie's Set-Cookie text, which loadAll parses back against the key's
            // url, where the library stores an encoded serialized cookie instead.
            editor.putString(keyOf(cookie), cookie.toString())
        }
        editor.apply()
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            editor.remove(keyOf(cookie))
        }
        editor.apply()
    }
}
