/*
 * Checks what CityManager.locationType returns for fixes made by fix(): 1 when a new located city
 * is stored, 2 when it is the same place again, and 0 when nothing is stored. places() flattens
 * the city list into "cityDistrict:isLocation:isDefault" strings, so a single assertion covers
 * both order and flags.
 */
package common.util.tools

import com.app.data.LocationInfo
import com.model.bean.AlertInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CityManagerTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * A null district also nulls the city, giving a fix with no usable place.
     */
    private fun fix(state: Int?, district: String?, code: String?) = LocationInfo().apply {
        this.state = state
        province = "广东省"
        city = if (district == null) null else "深圳市"
        this.district = district
        this.code = code
    }

    private fun places() = CityManager.cities().map { "${it.city}${it.district}:${it.isLocation}:${it.isDefault}" }

    @Test
    fun locationTypeStoresNewLocatedCityFirstAndKnowsTheSamePlace() {
        // This city was added, not located, and later shows isDefault true.
        CityManager.add(AlertInfo().apply { province = "上海市"; city = "上海市"; district = "黄浦区"; cityId = 310101 })

        assertEquals(1, CityManager.locationType(fix(1, "南山区", "440305")))
        assertEquals(listOf("深圳市南山区:true:false", "上海市黄浦区:false:true"), places())
        // The fix's code string becomes the numeric cityId: "440305" gives 440305.
        assertEquals(440305, CityManager.located()!!.cityId)

        // The same place again: 2, nothing stored anew.
        assertEquals(2, CityManager.locationType(fix(1, "南山区", "440305")))
        assertEquals(2, CityManager.cities().size)

        // A new place replaces the old located city, the picked one stays.
        assertEquals(1, CityManager.locationType(fix(1, "福田区", "440304")))
        assertEquals(listOf("深圳市福田区:true:false", "上海市黄浦区:false:true"), places())

        // Failures store nothing.
        assertEquals(0, CityManager.locationType(fix(0, "罗湖区", "440303")))
        // State 1 alone is not enough: without a district the result is 0.
        assertEquals(0, CityManager.locationType(fix(1, null, "440303")))
        assertEquals(listOf("深圳市福田区:true:false", "上海市黄浦区:false:true"), places())
    }
}
