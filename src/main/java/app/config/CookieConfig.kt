/*
 * Builds one shared cookie jar that caches cookies in memory and persists them through a persistor
 * made from the application context.
 */
package app.config

import com.app.core.ApiKeyProvider
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieConfig {
    @JvmField
    val persistor: SharedPrefsCookiePersistor = SharedPrefsCookiePersistor(ApiKeyProvider.applicationContext)

    val cookieJar: PersistentCookieJar = PersistentCookieJar(
        SetCookieCache(),
        persistor
    )
}
