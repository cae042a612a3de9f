package com.app.home.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.remote.ApiClient
import com.data.bean.MenuItem
import com.galrerio.home.MainActivity
import com.lf.weather.knowcloud.R
import com.views.adapter.MenuAdapter
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue

/** The service on a MockWebServer, and the way the user goes: MainActivity, tab 3, the mine screen, its menu. */
class MineScreens {
    /**
     * One server per instance; start binds it to a free port.
     */
    val server = MockWebServer()
    /** path to body of each request received, in order */
    val requests = LinkedBlockingQueue<Pair<String, String>>()
    /** data of the next /api/config answer (JSON), "null" for a 404 answer */
    var config = "null"

    fun start(): MineScreens {
        // Relative path, so the tests must run from the project root.
        val weather = File("stubs/server/data/weather/北京市/北京市/东城区.json").readText()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Read once here on the server thread; reading the buffer consumes it.
                requests.add(request.path!! to request.body.readUtf8())
                val body = when (request.path) {
                    "/api/weather" -> answer(200, weather)
                    "/api/feedback" -> answer(200, "\"提交成功\"")
                    "/api/config" -> answer(if (config == "null") 404 else 200, config)
                    else -> answer(404, "null")
                }
                // HTTP status is always 200; success or failure sits in the code field.
                return MockResponse().setBody(body).setHeader("Content-Type", "application/json; charset=utf-8")
            }
        }
        server.start()
        // Must be set before any screen makes a request, as the client reads its base URL from it.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString())
        return this
    }

    /**
     * data goes in raw, so it must already be JSON: strings quoted, "null" for none.
     */
    private fun answer(code: Int, data: String) = "{\"code\":$code,\"message\":\"ok\",\"data\":$data}"

    private val mines = mutableListOf<ActivityController<MineActivity>>()

    fun stop() {
        // MineActivity observes the locator singleton until it is destroyed
        mines.forEach { it.pause().stop().destroy() }
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server.shutdown()
    }

    /** Tab 3 of the launcher activity, then its entry into the mine screen. */
    fun openMine(): MineActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_three).performClick()
        idle()
        main.findViewById<View>(R.id.ll_open_mine).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // Fails naming what was started if the entry opened another screen.
        check(intent?.component?.className == MineActivity::class.java.name) { "started ${intent?.component}" }
        return Robolectric.buildActivity(MineActivity::class.java, intent).setup().also { mines.add(it) }.get()
    }

    /** Starts the activity [from] has asked for, which must be of [type]. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        check(intent?.component?.className == type.name) { "started ${intent?.component}, not ${type.name}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun menu(mine: MineActivity): List<String> =
        (mine.findViewById<RecyclerView>(R.id.rv_mine).adapter as MenuAdapter).data.map(MenuItem::name)

    fun tapMenu(mine: MineActivity, name: String) {
        val list = mine.findViewById<RecyclerView>(R.id.rv_mine)
        idle()
        // The holder is null until the row is laid out, hence idle first; the position comes from
        // the adapter data.
        list.findViewHolderForAdapterPosition(menu(mine).indexOf(name))!!.itemView.performClick()
        idle()
    }

    /** Runs main-looper work until [done] holds, letting OkHttp threads answer (bounded). */
    fun await(done: () -> Boolean) {
        // At most 250 rounds of 20 ms looper time plus 20 ms sleep, about 5 s of real time.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        // One last check after the final round.
        check(done()) { "timed out" }
    }

    fun bodies(path: String): List<String> = requests.filter { it.first == path }.map { it.second }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
