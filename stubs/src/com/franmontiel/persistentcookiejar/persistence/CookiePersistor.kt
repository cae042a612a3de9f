/*
 * Stand-in for com.franmontiel.persistentcookiejar (not served): where the jar keeps persistent cookies.
 */
package com.franmontiel.persistentcookiejar.persistence

import okhttp3.Cookie

interface CookiePersistor {

    fun loadAll(): List<Cookie>

    fun saveAll(cookies: Collection<Cookie>)

    fun removeAll(cookies: Collection<Cookie>)
}
