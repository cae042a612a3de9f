/*
 * Checks that the app's ApiClient keeps cookies between calls. A mock server sets a cookie on the
 * first config response, and the second request must carry it. The base URL points at the server
 * through a system property, and tearDown clears that property and shuts down both the server and
 * Koin.
 */
package app.config

import android.os.Looper
import app.network.remote.ApiClient
import com.data.bean.ConfigRequest
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class CookieConfigTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server.shutdown()
        stopKoin()
    }

    @Test
    fun cookieFromResponseIsSentNext() {
        val body = """{"code":0,"message":"ok","data":{"configValue":null,"status":0}}"""
        server.enqueue(MockResponse().addHeader("Set-Cookie", "sid=t3cookie; Max-Age=3600; Path=/").setBody(body))
        server.enqueue(MockResponse().setBody(body))
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString())

        // Through the app's own client; the calls block, so they run on another thread.
        val api = ApiClient(2).createService()
        val done = AtomicBoolean()
        // The two calls run in order on one worker thread while the test keeps idling the main
        // looper between short sleeps. 100 rounds of 20 ms allow about two seconds before
        // assertTrue fails.
        thread { runBlocking { api.getConfig(ConfigRequest()); api.getConfig(ConfigRequest()) }; done.set(true) }
        for (i in 0 until 100) {
            if (done.get()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done.get())
        // Discards the first recorded request so the Cookie check reads the second one.
        server.takeRequest()
        assertEquals(true, server.takeRequest().getHeader("Cookie")?.contains("sid=t3cookie"))
    }
}
