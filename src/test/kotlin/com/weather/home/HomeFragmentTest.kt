/*
 * Drives the home tab's HomeFragment inside MainActivity against the DetailFixture server and
 * checks what it shows. The tests cover the saved city's current weather and forecast, the
 * collapsible 15-day list, pull-to-refresh, the error and retry path, the empty state before any
 * city exists, the 15-day drop and rain counts, and an hf-provider answer given in Fahrenheit.
 * startHome builds the activity and waits for either an answer or an error, and each test then
 * reads views through the text, shown and rows helpers. Tests change what the server answers by
 * replacing or editing fixture.weather before a request.
 */
package com.weather.home

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.forecast.adapter.ForecastDayAdapter
import com.galrerio.home.MainActivity
import com.lf.weather.knowcloud.R
import com.model.bean.moji.MojiForecastBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.weather.app.home.widget.HourlyChartView
import com.widgets.view.Weather15DayView
import common.util.tools.CityManager
import org.junit.After
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private val fixture = DetailFixture()
    private val server get() = fixture.server
    /**
     * This is the same JSONObject the fixture serves, not a copy. Editing it changes the next
     * answer, and assigning it back restores the sample after weather was set to null.
     */
    private val sample = fixture.weather

    @Before fun setUp() = fixture.start()

    /**
     * Runs after every test: the server and the property go, and Koin is stopped so the next
     * test's activity starts with no global context.
     */
    @After fun tearDown() { fixture.stop(); stopKoin() }

    /**
     * Kept so the city-management test can drive MainActivity through stop and restart.
     */
    private lateinit var controller: ActivityController<MainActivity>

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(check: () -> Boolean) = fixture.waitFor(check)

    /** Starts the app (with one saved city) and returns tab 1 and its page once the answer is on screen. */
    private fun startHome(save: Boolean = true): Pair<OneTabFragment, HomeFragment> {
        // With save false no city exists, so no request is made and there is nothing to wait for.
        if (save) CityManager.add(DetailFixture.city())
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val activity = controller.get()
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<OneTabFragment>().single()
        // single throws unless exactly one such fragment exists, which fails the test early.
        val page = tab.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Either outcome ends the wait: a temperature for a served answer, or the error layout for
        // a 404. This lets the failing-answer test use the same start.
        if (save) waitFor { !page.text(R.id.tv_city_weather_tem).isNullOrEmpty() || page.shown(R.id.ll_net_error) }
        return tab to page
    }

    private fun HomeFragment.text(id: Int) = requireView().findViewById<TextView>(id).text?.toString()
    private fun HomeFragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Rows bound in the 15-day list: 6 while collapsed, and 16 when expanded for the sample.
     */
    private fun HomeFragment.rows() = requireView().findViewById<RecyclerView>(R.id.rv15Day).adapter!!.itemCount

    @Test
    fun savedCityShowsItsWeatherFromTheService() {
        val (tab, page) = startHome()

        // the fixture answers the weather only for the form province=北京市&city=北京市&area=东城区
        assertEquals("26°", page.text(R.id.tv_city_weather_tem))
        assertEquals("晴", page.text(R.id.tv_city_weather_text))
        assertEquals("21~30°", page.text(R.id.tv_today_tem))
        assertEquals("15日预报", page.text(R.id.tv_15day_title))
        // The chart gets every payload day (16), while the list below shows only 6 until it is
        // expanded.
        assertEquals(16, page.requireView().findViewById<Weather15DayView>(R.id.weather15DayView).days.size)
        assertEquals(6, page.rows())
        // header: today's date and the weekday of the payload's today (forecast[1]; [0] is yesterday)
        val today = SimpleDateFormat("MM月dd日", Locale.CHINA).format(Date())
        assertEquals("$today | 星期一", tab.requireView().findViewById<TextView>(R.id.tv_today).text.toString())
    }

    @Test
    fun fifteenDayListTogglesAndPullToRefreshRequestsAgain() {
        val (_, page) = startHome()
        // The title text and the two arrow icons each toggle between 6 and 16 rows. The expanded
        // state shows the up arrow and the 收起 label.
        page.requireView().findViewById<View>(R.id.tv_15day_list_title).performClick()
        assertEquals(16, page.rows())
        assertEquals("收起15天天气", page.text(R.id.tv_15day_list_title))
        assertTrue(page.shown(R.id.iv_15day_up))
        page.requireView().findViewById<View>(R.id.tv_15day_list_title).performClick()
        assertEquals(6, page.rows())
        page.requireView().findViewById<View>(R.id.iv_15day_down).performClick()
        assertEquals(16, page.rows())
        page.requireView().findViewById<View>(R.id.iv_15day_up).performClick()
        assertEquals(6, page.rows())

        val refresh = page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Since sample is the served object, the refreshed answer carries 18. The wait also needs
        // the spinner to stop, so the assertions below don't race the end of the refresh.
        sample!!.getJSONObject("mojiData").getJSONObject("condition").put("temp", "18")
        refresh.autoRefresh()
        waitFor { page.text(R.id.tv_city_weather_tem) == "18°" && !refresh.isRefreshing }
        // One request for the start plus one for the refresh.
        assertEquals(2, server.requestCount)
        assertEquals("18°", page.text(R.id.tv_city_weather_tem))
        assertTrue(!refresh.isRefreshing)
    }

    @Test
    fun failingAnswerShowsErrorAndRetryLoads() {
        // With weather null every request gets code 404, so the page shows the error layout
        // instead of the refresh layout.
        fixture.weather = null
        val (_, page) = startHome()
        assertTrue(page.shown(R.id.ll_net_error))
        assertTrue(!page.shown(R.id.refreshLayout))
        assertEquals("服务异常，请稍后重试", page.text(R.id.tv_net_error))
        assertTrue(page.shown(R.id.tv_try_again))

        // Restored before the retry tap so the retried request gets the sample.
        fixture.weather = sample
        page.requireView().findViewById<View>(R.id.tv_try_again).performClick()
        waitFor { page.text(R.id.tv_city_weather_tem) == "26°" }
        assertTrue(page.shown(R.id.refreshLayout))
        assertTrue(!page.shown(R.id.ll_net_error))
        assertEquals("26°", page.text(R.id.tv_city_weather_tem))
    }

    @Test
    fun noCityAsksForOneAndACityAddedInCityManagementShowsOnReturn() {
        val (tab, empty) = startHome(save = false)
        assertTrue(empty.shown(R.id.ll_net_error))
        assertEquals("点击左上角添加城市吧～", empty.text(R.id.tv_net_error))
        assertTrue(!empty.shown(R.id.tv_try_again))
        // No city means no request at all.
        assertEquals(0, server.requestCount)

        // city management -> city list saves the pick; back on tab 1 the city has its page
        CityManager.add(DetailFixture.city())
        // Takes the activity through leaving and coming back, which is when the page picks up the
        // newly saved city.
        controller.pause().stop().restart().start().resume()
        idle()
        val page = tab.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        waitFor { page.text(R.id.tv_city_weather_tem) == "26°" }
        assertEquals("26°", page.text(R.id.tv_city_weather_tem))
        // Exactly one request, made after the city was added.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun fifteenDayStatsCountDropsOfThreeDegreesAndRainyDays() {
        val (_, page) = startHome()
        // Builds a day whose night temperature is 10 below its high; the list below marks which
        // steps count.
        fun day(date: String, high: Int, weather: String) = MojiForecastBean().apply {
            predictDate = date; tempDay = "$high"; tempNight = "${high - 10}"; conditionDay = weather
        }
        val days = listOf(
            day("2024-06-09", 20, "小雨"),   // first day: never a drop
            day("2024-06-10", 16, "晴"),     // -4: drop
            day("2024-06-11", 18, "雷阵雨"), // rise
            day("2024-06-12", 15, "多云"),   // -3: drop
            day("2024-06-13", 13, "雨夹雪"), // -2: no drop
            day("2024-06-14", 5, "阴")       // -8: drop
        )
        // Called directly, so the counts come from these six days and not from the served
        // forecast. A drop is a high at least 3 below the previous day's: -4, -3 and -8 count and
        // -2 doesn't, giving 3. The three conditions containing 雨 give 3 rain days.
        page.updateFifteenDayStats(days)
        assertEquals("3天降温", page.text(R.id.tv_temp_jiang))
        assertEquals("3天有雨", page.text(R.id.tv_rain_jiang))

        // the drop days open warmest first, the rain days in their order
        page.requireView().findViewById<View>(R.id.rl_jwqs).performClick()
        idle()
        // The second, fourth and sixth days, the ones with a drop.
        assertEquals(listOf("06月10日", "06月12日", "06月14日"), remindDays())
        page.requireView().findViewById<View>(R.id.rl_jsqs).performClick()
        idle()
        // The first, third and fifth days, the rainy ones.
        assertEquals(listOf("06月09日", "06月11日", "06月13日"), remindDays())
    }

    private fun remindDays(): List<String> {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // Each dialog row starts with the date and separates later fields with two spaces, so the
        // text before them is the date.
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString().substringBefore("  ") }
    }

    @Test
    fun hfAnswerShowsFahrenheitAsCelsius() {
        // 50°F = 10°C, 77°F = 25°C, 31°F = -0.55°C shown as 0, 68°F = 20°C
        fun day(date: String, min: Int, max: Int) = """{"date":"$date","temperature":{"minimum":{"value":$min},
            "maximum":{"value":$max}},"airAndPollen":[{"value":40}],"sun":{"rise":"2024-06-10T04:45:00+08:00",
            "set":"2024-06-10T19:44:00+08:00"},"day":{"icon":1,"iconPhrase":"晴","wind":{"speed":{"value":10},
            "direction":{"localized":"南"}}},"night":{"icon":33,"iconPhrase":"晴"}}"""
        // hourly icon 15 is thunder in hf's codes (snow in moji's)
        fixture.weather = JSONObject("""{"weatherProvider":"hf","hfData":{"airquality":{"index":40},"forecastsHourly":[{"dateTime":
            "2024-06-10T09:00:00+08:00","temperature":{"value":77},"iconPhrase":"雷阵雨","wind":{"speed":{"value":10}},"weatherIcon":15}],
            "currentconditions":[{"weatherIcon":1,"weatherText":"晴",
            "temperature":{"metric":{"value":24.6}},"localObservationDateTime":"2024-06-10T08:00:00+08:00"}],
            "forecastsDaily":{"headline":{"text":"晴好"},"dailyForecasts":[${day("2024-06-10T07:00:00+08:00", 50, 77)},
            ${day("2024-06-11T07:00:00+08:00", 31, 68)}]}}}""")
        // Fahrenheit converts as (F - 32) × 5 / 9 and the result is cut toward zero. So 31°F gives
        // -0.55 and shows 0, and the current 24.6°C shows 24.
        val (_, page) = startHome()
        assertEquals("24°", page.text(R.id.tv_city_weather_tem))
        assertEquals("10~25°", page.text(R.id.tv_today_tem))
        assertEquals("0°/20°", page.text(R.id.tv_tomorrow_tem))
        // The list has one row per daily forecast, two here, and the title differs from the
        // sample's 15日预报.
        assertEquals("10日预报", page.text(R.id.tv_15day_title))
        assertEquals(2, page.rows())
        assertTrue(page.shown(R.id.refreshLayout))
        assertEquals(R.mipmap.ic_weather_thunder, page.requireView().findViewById<HourlyChartView>(R.id.today24Hour).hourItems[0].icon)

        // the city's list, trend and air screens show its days and AQI
        val list = Robolectric.buildActivity(WeatherListActivity::class.java, fixture.tap(page, R.id.tv_list)).setup().get()
        val days = list.findViewById<RecyclerView>(R.id.rv_days)
        waitFor { days.adapter!!.itemCount == 2 }
        // The list holds the same two days, with the highs converted to Celsius.
        assertEquals(listOf("25", "20"), (days.adapter as ForecastDayAdapter).data.map { it.tempDay })
        // hf icon 1 is sunny (cloudy in moji's codes)
        assertEquals(R.mipmap.ic_weather_sunny,
            shadowOf(days.itemAt(0).findViewById<ImageView>(R.id.iv_item_weather).drawable).createdFromResId)
        val trend = Robolectric.buildActivity(WeatherTrendActivity::class.java, fixture.tap(page, R.id.tv_trend)).setup().get()
        waitFor { trend.findViewById<View>(R.id.chart_trend).isShown }
        assertTrue(trend.findViewById<View>(R.id.chart_trend).isShown)
        val air = Robolectric.buildActivity(AirQualityActivity::class.java, fixture.tap(page, R.id.hr_air)).setup().get()
        // An AQI of 40 is shown with the 优 level.
        waitFor { air.findViewById<TextView>(R.id.tv_aqi_value).text.toString() == "40" }
        assertEquals("优", air.findViewById<TextView>(R.id.tv_aqi_name).text.toString())
    }
}
