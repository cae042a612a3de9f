/*
 * Stand-in for com.franmontiel.persistentcookiejar (not served): the in-memory cookie store of the jar.
 */
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

interface CookieCache : MutableIterable<Cookie> {

    /** Adds the cookies, each replacing a held one with the same name, domain, path, secure and host-only. */
    fun addAll(cookies: Collection<Cookie>)
}
