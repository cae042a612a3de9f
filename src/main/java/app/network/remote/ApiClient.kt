package app.network.remote

import app.config.CookieConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the service. The base URL is the system property "api.base.url"
 * (default http://localhost:8080/, where the stand-in in stubs/server listens).
 */
class ApiClient(private val type: Int) {

    /**
     * A new OkHttpClient for each service. All clients share CookieConfig's cookie jar, so cookies
     * carry across them.
     */
    fun createService(): ApiService {
        val client = OkHttpClient.Builder()
            .cookieJar(CookieConfig.cookieJar)
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    companion object {
        const val BASE_URL_PROPERTY = "api.base.url"

        /**
         * Read on every call, so setting the property before createService changes the target.
         * Retrofit requires the value to end in "/".
         */
        fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/")!!
    }
}
