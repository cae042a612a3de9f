package com.ttgfhh.ausjz

import android.os.Looper
import androidx.activity.ComponentActivity
import com.model.bean.moji.WeatherResponse
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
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
import java.io.File
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class WeatherViewModelTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty("api.base.url", server.url("/").toString())
    }

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("api.base.url")
        server.shutdown()
    }

    /** Requests 北京市/北京市/东城区 as the pages do and waits for what the view model posts. */
    private fun request(viewModel: WeatherViewModel): Any {
        viewModel.locationResult.value = null
        viewModel.requestWeather(
            mapOf("Content-Type" to "application/x-www-form-urlencoded"),
            mapOf("province" to "北京市", "city" to "北京市", "area" to "东城区")
        )
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.locationResult.value?.let { return it }
            Thread.sleep(10)
        }
        fail("no result posted")
        throw IllegalStateException()
    }

    @Test
    fun knownCityGivesWeatherResponseAndFailuresGiveException() {
        val viewModel = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .getViewModel<WeatherViewModel>()

        // A city the service knows: the sample payload, wrapped as the stand-in wraps it.
        val payload = File("stubs/server/data/weather/北京市/北京市/东城区.json").readText()
        server.enqueue(MockResponse().setBody("""{"code":200,"message":"success","data":$payload}"""))
        val weather = request(viewModel) as WeatherResponse
        assertEquals("moji", weather.weatherProvider)
        assertEquals("2024-06-10 08:00:00", weather.mojiData!!.condition!!.updatetime)
        assertEquals("2024-06-10", weather.mojiData!!.forecast!![1].predictDate)
        val sent = server.takeRequest()
        assertEquals("POST /api/weather", "${sent.method} ${sent.path}")
        assertEquals("province=北京市&city=北京市&area=东城区", URLDecoder.decode(sent.body.readUtf8(), "UTF-8"))

        // Non-200 code (the stand-in's answer for an unknown place): an Exception, the message toasted.
        server.enqueue(MockResponse().setBody("""{"code":404,"message":"暂无该地区的天气数据","data":null}"""))
        val notFound = request(viewModel) as Exception
        assertTrue(notFound.message!!.contains("暂无该地区的天气数据"))
        assertEquals("暂无该地区的天气数据", ShadowToast.getTextOfLatestToast())

        // Thrown errors: an HTTP error, a body that is not JSON, a dropped connection.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("<html>"))
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        repeat(3) { assertTrue(request(viewModel) is Exception) }
    }
}
