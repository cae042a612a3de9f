/*
 * Checks that WeatherViewModel turns both kinds of failed weather request into an Exception posted
 * to locationResult. Each test points the app at a local MockWebServer through the api.base.url
 * system property. It builds the view model from a Robolectric activity through Koin. It queues
 * one canned answer per request and drives the main looper until a result appears.
 */
package com.ttgfhh.ausjz

import android.os.Looper
import androidx.activity.ComponentActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WeatherViewModelTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // This is set before the activity and view model are built. tearDown clears it, so no
        // later test sees this server.
        System.setProperty("api.base.url", server.url("/").toString())
    }

    @After
    fun tearDown() {
        // Koin's global context lives for the whole JVM, so it is stopped here to let the next
        // test start without one.
        stopKoin()
        System.clearProperty("api.base.url")
        server.shutdown()
    }

    /** Requests 北京市/北京市/东城区 as the pages do and waits for what the view model posts. */
    private fun request(viewModel: WeatherViewModel): Any {
        // Cleared first so the wait below cannot return the previous request's result.
        viewModel.locationResult.value = null
        viewModel.requestWeather(
            mapOf("Content-Type" to "application/x-www-form-urlencoded"),
            mapOf("province" to "北京市", "city" to "北京市", "area" to "东城区")
        )
        // Up to 500 rounds of idling the main looper plus a 10 ms sleep, about five seconds in
        // all, for the answer to come back and be posted.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.locationResult.value?.let { return it }
            Thread.sleep(10)
        }
        fail("no result posted")
        // fail always throws; this line only gives the function an end that returns nothing, as
        // the Any return type requires.
        throw IllegalStateException()
    }

    @Test
    fun failuresGiveException() {
        val viewModel = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .getViewModel<WeatherViewModel>()

        // Non-200 code (the stand-in's answer for an unknown place): an Exception, the message toasted.
        server.enqueue(MockResponse().setBody("""{"code":404,"message":"暂无该地区的天气数据","data":null}"""))
        // The body is served with HTTP 200 but carries code 404, so this failure comes from the
        // payload's code. The cast fails the test if anything other than an Exception is posted.
        val notFound = request(viewModel) as Exception
        assertTrue(notFound.message!!.contains("暂无该地区的天气数据"))
        assertEquals("暂无该地区的天气数据", ShadowToast.getTextOfLatestToast())

        // A thrown error (here an HTTP error): an Exception.
        server.enqueue(MockResponse().setResponseCode(500))
        assertTrue(request(viewModel) is Exception)
    }
}
