/*
 * Follows each entry point of the home page into its screen and checks what that screen loads from
 * the fixture server. It covers air quality, trend, list, city management with its city picker and
 * the web page, plus the home's life-index grid for an hf answer. Every test opens the home with
 * fixture.openHome, taps a view to get the started intent, and builds that intent's activity with
 * open, so extras travel as the app sends them.
 */
package com.weather.home

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.WeatherHelper
import app.web.ui.browser.WebActivity
import com.app.home.ui.city.CityListActivity
import com.forecast.adapter.ForecastDayAdapter
import com.lf.weather.knowcloud.R
import com.list.adapter.DailyAdapter
import common.util.tools.CityManager
import org.json.JSONArray
import org.json.JSONObject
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
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/** The screens the home page opens; the home life-index grid (com.forecast.adapter.LiveIndexAdapter). */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {

    private val fixture = DetailFixture()

    @Before fun setUp() = fixture.start()

    @After fun tearDown() { fixture.stop(); stopKoin() }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun eachHomeTapOpensItsScreen() {
        val home = fixture.openHome()
        val taps = listOf(
            R.id.cl_home_top to CityManageActivity::class.java,
            R.id.hr_air to AirQualityActivity::class.java,
            R.id.tv_contaminate to AirQualityActivity::class.java,
            R.id.rl_air_quality_all to AirQualityActivity::class.java,
            R.id.tv_trend to WeatherTrendActivity::class.java,
            R.id.tv_list to WeatherListActivity::class.java,
            R.id.tv_protect_bah to WebActivity::class.java
        )
        for ((id, screen) in taps) {
            // tap takes the intent off the started queue, so each round sees only the activity its
            // own tap started.
            val intent = fixture.tap(home, id)
            assertEquals(screen.name, intent.component!!.className)
            val opened = open<Activity>(intent)
            // Screens without a day list or trend chart give null here. The wait treats null as
            // done, because null != 0 and null != false are both true.
            val days = opened.findViewById<RecyclerView?>(R.id.rv_days)?.adapter as ForecastDayAdapter?
            val chart = opened.findViewById<View?>(R.id.chart_trend)
            fixture.waitFor { days?.itemCount != 0 && chart?.isShown != false }
            // the page's city travels on; list and trend start today (06-10), without yesterday
            if (id != R.id.cl_home_top && id != R.id.tv_protect_bah) assertTrue(opened.text(R.id.tv_title).startsWith("东城区"))
            // The list starts at today, so its 15 rows begin one entry after the payload's
            // yesterday.
            days?.let { assertEquals(listOf(15, "2024-06-10"), listOf(it.itemCount, it.getItem(0).predictDate)) }
            chart?.let { assertTrue(it.isShown) }
            if (opened is WebActivity) assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery",
                shadowOf(opened.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }

    @Test
    fun airQualityShowsAqiAndPollutants() {
        val home = fixture.openHome()
        // a day of the home's daily air list opens the air sheet at that day
        val daily = home.requireView().findViewById<RecyclerView>(R.id.rv_daily_air)
        // Item 2 is read before the click so its weekday and date can be compared with the sheet
        // row.
        val day = (daily.adapter as DailyAdapter).getItem(2)
        daily.itemAt(2).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("空气质量", sheet.findViewById<TextView>(R.id.tv_sheet_title).text.toString())
        // The sheet's day rows begin 7 positions in, so daily item 2 is row 9. That row must also
        // carry the selected color.
        val row = sheet.findViewById<RecyclerView>(R.id.rv_sheet_list).itemAt(7 + 2)
        assertEquals("${day.weekDay} ${WeatherHelper.shortDate(day.time)}", row.findViewById<TextView>(R.id.tv_row_name).text.toString())
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.home_sheet_selected), (row.background as ColorDrawable).color)

        val air = open<AirQualityActivity>(fixture.tap(home, R.id.hr_air))
        // Waits until the pollutant texts are filled before reading any of them.
        fixture.waitFor { air.text(R.id.tv_pm25).isNotEmpty() }
        assertEquals(listOf("45", "优"), listOf(air.text(R.id.tv_aqi_value), air.text(R.id.tv_aqi_name)))
        assertEquals(
            listOf("PM2.5  30", "PM10  52", "SO₂  4", "NO₂  21", "O₃  86", "CO  0.6"),
            listOf(R.id.tv_pm25, R.id.tv_pm10, R.id.tv_so2, R.id.tv_no2, R.id.tv_o3, R.id.tv_co).map { air.text(it) }
        )
    }

    @Test
    fun cityManageAddsThroughCityListAndRemoves() {
        val home = fixture.openHome()
        val controller = Robolectric.buildActivity(CityManageActivity::class.java, fixture.tap(home, R.id.cl_home_top)).setup()
        val manage = controller.get()
        val list = manage.findViewById<RecyclerView>(R.id.rv_city)
        // A lambda, so each call reads CityManager's saved list afresh.
        val names = { CityManager.cities().map { it.district } }
        assertEquals(1, list.adapter!!.itemCount)
        // the row shows the weather the home page shows for the city
        val shown = home.getCurrentWeather()!!
        assertTrue(shown.weatherStatus!!.isNotEmpty())
        assertEquals("${shown.weatherStatus} ${shown.weatherRange}",
            list.itemAt(0).findViewById<TextView>(R.id.tv_city_weather).text.toString())

        // 添加城市 北京市 > 北京市 > 朝阳区
        manage.findViewById<View>(R.id.tv_add_city).performClick()
        val picker = open<CityListActivity>(shadowOf(manage).nextStartedActivity)
        val lv = picker.findViewById<ListView>(R.id.lv_city)
        // 北京市 appears twice because the picker goes province, then city, then district. first
        // throws if a name is missing at the current level.
        for (name in listOf("北京市", "北京市", "朝阳区")) {
            val pos = (0 until lv.adapter.count).first { lv.adapter.getItem(it).toString() == name }
            lv.performItemClick(null, pos, pos.toLong())
        }
        // Picking a district ends the picker with RESULT_OK.
        assertTrue(picker.isFinishing && shadowOf(picker).resultCode == Activity.RESULT_OK)
        // The list is checked after a pause and resume of the manage screen, the point at which it
        // shows the new city.
        controller.pause().resume()
        assertEquals(listOf(listOf("东城区", "朝阳区"), 2), listOf(names(), list.adapter!!.itemCount))

        // Deleting row 0 removes 东城区 from both CityManager and the list.
        list.itemAt(0).findViewById<View>(R.id.tv_city_delete).performClick()
        assertEquals(listOf(listOf("朝阳区"), 1), listOf(names(), list.adapter!!.itemCount))
    }

    @Test
    fun hfIndexCardOfTodayBindsOnHomeGrid() {
        // id 40 of today, id 29 of yesterday (skipped)
        val indices = JSONArray()
        // Each entry's time is now minus its day offset, so the id 29 entry is dated yesterday and
        // only id 40 may reach the grid.
        for ((id, day) in listOf(40 to 0L, 29 to 1L)) indices.put(JSONObject().put("id", id).put("name", "钓鱼指数")
            .put("localDateTime", OffsetDateTime.now().minusDays(day).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"))))
        fixture.weather = JSONObject().put("weatherProvider", "hf").put("hfData", JSONObject().put("indices", indices))
        val home = fixture.openHome()
        val grid = home.requireView().findViewById<RecyclerView>(R.id.rcv_live_index)
        // A single card means the entry dated yesterday was left out.
        fixture.waitFor { grid.adapter?.itemCount == 1 }
        val card = grid.itemAt(0) // binding sets the index id as icon and as background
        assertEquals("钓鱼指数", card.findViewById<TextView>(R.id.tv_index_title).text.toString())
        assertEquals(2131558579, shadowOf(card.findViewById<ImageView>(R.id.iv_index_icon).drawable).createdFromResId)
    }
}
