/*
 * Checks WeatherDetailActivity against the fixture server, opened either from the home page's
 * future-detail tap or directly with a city extra. The tests cover the header for today and for a
 * tapped day, the rain and cooling summaries with their charts and remind dialog, the life-index
 * detail card, the no-network retry path, and the toast for a place the server does not answer.
 * open waits until a condition text or any toast appears, so both successful and failing loads
 * return.
 */
package com.weather.home

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.forecast.adapter.ForecastDayAdapter
import com.lf.weather.knowcloud.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WeatherDetailActivityTest {

    private val fixture = DetailFixture()

    @Before fun setUp() = fixture.start()

    @After fun tearDown() { fixture.stop(); stopKoin() }

    private fun open(intent: Intent): WeatherDetailActivity {
        val detail = Robolectric.buildActivity(WeatherDetailActivity::class.java, intent).setup().get()
        fixture.waitFor { detail.text(R.id.tv_condition).isNotEmpty() || ShadowToast.getLatestToast() != null }
        return detail
    }

    /**
     * Opens the screen directly with a city extra from DetailFixture.city; only 东城区 gets weather
     * from the server.
     */
    private fun detailOf(district: String = "东城区") = open(
        Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity::class.java)
            .putExtra("city", DetailFixture.city(district))
    )

    private fun WeatherDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun WeatherDetailActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun detailFromHomeShowsTodayAndTappedDay() {
        val home = fixture.openHome()
        val detail = open(fixture.tap(home, R.id.tv_future_detail))

        // forecast[0] is yesterday; the header shows today (2024-06-10: 晴, 21~30°)
        assertEquals(listOf("东城区", "晴", "21~30°"), listOf(R.id.tv_title, R.id.tv_condition, R.id.tv_temp).map { detail.text(it) })
        val days = detail.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = days.adapter as ForecastDayAdapter
        assertEquals(15, adapter.itemCount)
        // The first day, today, starts selected.
        assertTrue(adapter.getItem(0).selected)

        // 2024-06-12: 多云, 22~33°
        days.itemAt(2).performClick()
        assertEquals(listOf("多云", "22~33°", "6月12日"), listOf(R.id.tv_condition, R.id.tv_temp, R.id.tv_day_date).map { detail.text(it) })
        // Selection moves: only the tapped item stays selected.
        assertEquals(listOf(2), adapter.data.indices.filter { adapter.getItem(it).selected })
    }

    @Test
    fun summariesChartsAndIndexDetail() {
        val detail = detailOf()
        // today..+14: 阵雨, 小雨, 中雨, 雷阵雨
        assertEquals("4天有雨", detail.text(R.id.tv_sumday_rain))
        // day temperature 3° below the day before: 06-13, 06-16; lowest 17° on 06-17
        assertEquals(listOf("2天降温", "最低温将于06月17日前后出现"), listOf(detail.text(R.id.tv_sumday), detail.text(R.id.tv_min_time)))
        assertTrue(detail.shown(R.id.linechartrainview) && detail.shown(R.id.linechartview))
        detail.findViewById<View>(R.id.tv_sumday_rain).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val remind = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.adapter
        // Four rainy days, each listed as date, condition and range separated by two spaces.
        assertEquals(listOf(4, "06月13日  阵雨  20~28°"), listOf(remind.count, remind.getItem(0)))

        // a life index card opens its detail
        val grid = detail.findViewById<RecyclerView>(R.id.rcv_live_index)
        // The sample gives 8 life-index cards. Item 0 opens a dialog titled with the district and
        // the index name.
        assertEquals(8, grid.adapter!!.itemCount)
        grid.itemAt(0).performClick()
        val card = ShadowDialog.getLatestDialog()
        assertEquals("东城区 · 感冒指数", card.findViewById<TextView>(R.id.tv_detail_title).text.toString())

        // yesterday + 7 days: under 8 days both charts are hidden; the count reads the 7 days
        val forecast = fixture.weather!!.getJSONObject("mojiData").getJSONArray("forecast")
        // Trimmed in place on the served object, so the next request sees yesterday plus 7 days.
        while (forecast.length() > 8) forecast.remove(forecast.length() - 1)
        val short = detailOf()
        // Only 2 of the 7 remaining days are rainy.
        assertEquals("2天有雨", short.text(R.id.tv_sumday_rain))
        assertTrue(!short.shown(R.id.linechartrainview) && !short.shown(R.id.linechartview))
    }

    @Test
    fun noNetworkShowsRetryAndUnknownCityToasts() {
        // The current network is saved so it can be put back for the retry.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val detail = detailOf()
        assertTrue(!detail.shown(R.id.sl_suc) && detail.shown(R.id.rl_network_fail))
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast())
        // With no network the screen makes no request and shows a toast instead.
        assertEquals(0, fixture.server.requestCount)

        shadowOf(connectivity).setActiveNetworkInfo(network)
        detail.findViewById<View>(R.id.tv_try_again).performClick()
        fixture.waitFor { detail.text(R.id.tv_condition).isNotEmpty() }
        assertTrue(detail.shown(R.id.sl_suc) && !detail.shown(R.id.rl_network_fail))
        assertEquals("晴", detail.text(R.id.tv_condition))

        // a place the service doesn't know
        ShadowToast.reset()
        val unknown = detailOf("朝阳区")
        assertEquals("服务异常，请稍后重试", ShadowToast.getTextOfLatestToast())
        // A 404 answer leaves the condition text empty.
        assertEquals("", unknown.text(R.id.tv_condition))
    }
}
