/*
 * Shared harness for the home and detail tests: a MockWebServer whose dispatcher answers every
 * form request with a JSON envelope, the sample weather for one district, and helpers that open
 * the home page, wait on the looper and follow taps. weather is read again for each request, so a
 * test can swap it, null it or edit it between requests and the next answer follows. start must
 * run before any activity is built, and stop after each test.
 */
package com.weather.home

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galrerio.home.MainActivity
import com.lf.weather.knowcloud.R
import com.model.bean.AlertInfo
import common.util.tools.CityManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URLDecoder
import java.time.Duration

/** The service with the sample weather of 北京市/北京市/东城区 (other places, or [weather] null: code 404); that city's home page. */
internal class DetailFixture {

    val server = MockWebServer()
    /**
     * Volatile because the dispatcher reads it on the server's threads while the tests write it on
     * the main thread.
     */
    @Volatile var weather: JSONObject? = JSONObject(File("stubs/server/data/weather/北京市/北京市/东城区.json").readText())

    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Splits a body such as province=..&city=..&area=.. on & and on the first =,
                // URL-decoding each value, into a map.
                val form = request.body.readUtf8().split("&")
                    .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                // Only an exact match of all three fields counts. An extra field or another
                // district gets code 404 with null data, while the HTTP status stays 200.
                val known = weather != null && form == mapOf("province" to "北京市", "city" to "北京市", "area" to "东城区")
                val body = JSONObject().put("code", if (known) 200 else 404).put("message", if (known) "success" else "暂无")
                    .put("data", if (known) weather else JSONObject.NULL)
                return MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
            }
        }
        server.start()
        System.setProperty("api.base.url", server.url("/").toString())
    }

    fun stop() {
        System.clearProperty("api.base.url")
        server.shutdown()
    }

    /**
     * Up to 100 rounds, each advancing the main looper's clock by 50 ms and sleeping 20 ms. It
     * returns as soon as done holds; otherwise it returns quietly, so the caller's own assertions
     * report the failure.
     */
    fun waitFor(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    fun openHome(): HomeFragment {
        CityManager.add(city())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        lateinit var home: HomeFragment
        // Waits until the tab's HomeFragment is attached, its refresh layout is on screen and the
        // server has seen a request. The extra 200 ms afterwards lets the answer bind.
        waitFor {
            home = activity.supportFragmentManager.fragments.filterIsInstance<OneTabFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull() ?: return@waitFor false
            home.requireView().findViewById<View>(R.id.refreshLayout).isShown && server.requestCount > 0
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return home
    }

    /** The intent a tap on [id] starts. */
    fun tap(home: HomeFragment, id: Int) = home.requireView().findViewById<View>(id).performClick()
        .let { shadowOf(Looper.getMainLooper()).idle(); shadowOf(home.requireActivity()).nextStartedActivity }

    companion object {
        fun city(district: String = "东城区") = AlertInfo().apply { province = "北京市"; city = "北京市"; this.district = district }
    }
}

/** The item view at [position] after a layout pass. */
internal fun RecyclerView.itemAt(position: Int): View {
    // An exact 2000 px width and an unmeasured height let the list lay out its items even though
    // the test window gives it no size. The !! fails the test if the position still has no holder.
    measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
    layout(0, 0, 2000, measuredHeight)
    return findViewHolderForAdapterPosition(position)!!.itemView
}
