/*
 * Drives the process-wide LocationManager2 with fixes given through a system property, then checks
 * what observers see and what CityManager keeps. setUp empties the singleton's result and
 * observers and registers one observer, which records each state and stores successful fixes.
 * locate sets or clears the fix, restarts locating, and idles the main looper so the callback has
 * run before the result is read.
 */
package app.location

import android.os.Looper
import com.amap.api.location.AMapLocationClient
import com.app.data.LocationInfo
import common.util.tools.CityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Observer

@RunWith(RobolectricTestRunner::class)
class LocationManager2Test {

    /**
     * States in delivery order, one entry per observer notification.
     */
    private val seen = mutableListOf<Int?>()

    // Stores the fix as MineActivity's observer does.
    private val observer = Observer { o, _ ->
        val info = (o as LocationManager2).locationInfo
        seen += info.state
        // Only successful fixes reach CityManager, matching the state 1 that locationType
        // requires.
        if (info.state == 1) CityManager.locationType(info)
    }

    @Before
    fun setUp() {
        // The locator is a process-wide singleton: clear what an earlier test left in it (its result, activities' observers).
        LocationManager2.instance.locationInfo.apply { state = null; province = null; city = null; district = null; code = null }
        LocationManager2.instance.deleteObservers()
        LocationManager2.instance.observe(observer)
    }

    @After
    fun tearDown() {
        LocationManager2.instance.deleteObserver(observer)
        // Clearing the property means a later test starts with no fix set.
        System.clearProperty(AMapLocationClient.FIX_PROPERTY)
        stopKoin()
    }

    private fun locate(fix: String?): LocationInfo {
        if (fix == null) System.clearProperty(AMapLocationClient.FIX_PROPERTY)
        else System.setProperty(AMapLocationClient.FIX_PROPERTY, fix)
        LocationManager2.instance.restartLocation()
        shadowOf(Looper.getMainLooper()).idle()
        return LocationManager2.instance.locationInfo
    }

    @Test
    fun fixReachesObserverAndLocatedCityIsKept() {
        val info = locate("广东省,深圳市,南山区,440305")

        assertEquals(listOf<Int?>(1), seen)
        assertEquals(listOf("广东省", "深圳市", "南山区", "440305"), listOf(info.province, info.city, info.district, info.code))
        val located = CityManager.located()!!
        assertEquals(listOf("广东省", "深圳市", "南山区"), listOf(located.province, located.city, located.district))
        // The code string becomes cityId. isDefault holds because no saved city was the default
        // beforehand.
        assertEquals(440305, located.cityId)
        assertTrue(located.isDefault)
    }

    @Test
    fun hongKongMacauEmptyAdcodeAndErrorCode() {
        val hk = locate("香港特别行政区,香港特别行政区,中西区,810001")
        // The Hong Kong and Macau fixes come back with codes ending in 0000 instead of the
        // district codes supplied.
        assertEquals(listOf<Any?>(1, "香港特别行政区", "810000"), listOf(hk.state, hk.city, hk.code))
        val macau = locate("澳门特别行政区,澳门特别行政区,大堂区,820004")
        assertEquals(listOf<Any?>(1, "澳门特别行政区", "820000"), listOf(macau.state, macau.city, macau.code))

        // errorCode 0 but no adcode: a failure, and the observers are told.
        assertEquals(0, locate("北京市,北京市,东城区,").state)
        // No fix set: the stand-in reports an error code.
        assertEquals(0, locate(null).state)
        // A later fix still arrives after the failures.
        assertEquals(1, locate("北京市,北京市,东城区,110101").state)

        // Failures notify too, so five locates give five states. Each of the three successes
        // replaces the located city, leaving one saved city: the last one.
        assertEquals(listOf<Int?>(1, 1, 0, 0, 1), seen)
        assertEquals("东城区", CityManager.located()!!.district)
        assertEquals(1, CityManager.cities().size)
    }
}
