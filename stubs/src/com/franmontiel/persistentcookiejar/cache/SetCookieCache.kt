/*
 * Stand-in for com.franmontiel.persistentcookiejar (not served): a CookieCache holding one cookie per
 * name, domain, path, secure and host-only flag; a newer cookie replaces the older one.
 */
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : CookieCache {

    private val cookies = LinkedHashMap<String, Cookie>()

    private fun Cookie.identity(): String = "${name}|${domain}|${path}|${secure}|${hostOnly}"

    override fun addAll(cookies: Collection<Cookie>) {
        for (cookie in cookies) {
            this.cookies.remove(cookie.identity())
            this.cookies[cookie.identity()] = cookie
        }
    }

    override fun iterator(): MutableIterator<Cookie> = cookies.values.iterator()
}
