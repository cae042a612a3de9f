/*
 * Checks that the city picker, opened with keyType 3, walks province, city and district lists and
 * stores picked districts in CityManager, in pick order.
 */
package com.app.home.ui.city

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import com.lf.weather.knowcloud.R
import common.util.tools.CityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CityListActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Starts the picker as MineActivity does, taps the named entries and returns it. */
    private fun pick(vararg names: String): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CityListActivity::class.java).putExtra("keyType", 3)
        val activity = Robolectric.buildActivity(CityListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.lv_city)
        for (name in names) {
            // Finds each name among the list's current items by toString and clicks it, so the
            // list must be refilled after each tap. first throws if a name is absent.
            val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == name }
            shadowOf(list).performItemClick(position)
        }
        return activity
    }

    @Test
    fun pickedDistrictIsSaved() {
        // After a province and a city are picked, the title shows both, separated by a space.
        val title = pick("广东省", "深圳市").findViewById<TextView>(R.id.tv_title).text.toString()
        assertEquals("广东省 深圳市", title)

        // Each pick runs in a new activity, but CityManager keeps the earlier results.
        pick("广东省", "深圳市", "南山区")
        // Hong Kong has no city lines: the province is its own city.
        pick("香港特别行政区", "香港特别行政区", "湾仔区")

        // Only the first saved city is marked default, and each cityId belongs to the picked
        // district.
        assertEquals(
            listOf("广东省深圳市南山区:440305:true", "香港特别行政区香港特别行政区湾仔区:810002:false"),
            CityManager.cities().map { "${it.province}${it.city}${it.district}:${it.cityId}:${it.isDefault}" }
        )
    }
}
