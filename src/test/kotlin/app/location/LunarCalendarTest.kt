package app.location

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LunarCalendarTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun lunarDateAndThePatternsTheWeatherPagesUse() {
        // The header's rule (HomeFragment.updateLunarDate, WeatherDetailActivity.showDate): update time
        // -> year/month/day -> lunar month + day, and "M月d日 HH:mm".
        val time = "2024-06-10 08:00:00"
        // Month is 1-based: 2024-06-10 gives [2024, 6, 10].
        val parts = DateUtils.getDateParts(DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss"))
        assertEquals(listOf(2024, 6, 10), parts.toList())
        // getLunarDate returns parts that are joined here; 2024-06-10 is 五月初五.
        assertEquals("五月初五", LunarCalendar.getLunarDate(parts[0], parts[1], parts[2]).joinToString(""))
        assertEquals("08:00", DateUtils.formatTime(time))

        // Known dates: new year, the last day of a 30-day and a 29-day 腊月, a leap month and the
        // month after it, day names; before 1900-01-31 nothing.
        mapOf(
            "2024-02-10" to "正月初一", "2024-02-09" to "腊月三十", "2025-01-28" to "腊月廿九",
            "2023-03-22" to "闰二月初一", "2023-04-19" to "闰二月廿九", "2023-04-20" to "三月初一",
            "2023-09-29" to "八月十五", "2024-03-10" to "二月初一",
            "2024-03-29" to "二月二十", "2024-04-08" to "二月三十", "1900-01-30" to ""
        ).forEach { (date, lunar) ->
            val (y, m, d) = date.split("-").map { it.toInt() }
            // The date is the failure message so a bad row names itself; 1900-01-30 gives no
            // parts, hence "".
            assertEquals(date, lunar, LunarCalendar.solarToLunar(y, m, d).joinToString(""))
        }

        // Day lists and charts: "yyyy-MM-dd" forecast dates as week day and MM/dd; bad text gives "".
        assertEquals("周一", DateUtils.getWeekDay("2024-06-10"))
        assertEquals("06/10", DateUtils.dateToStr(DateUtils.strToDate("2024-06-10", "yyyy-MM-dd"), "MM/dd"))
        // Unparsable text must not throw; it ends as an empty string.
        assertEquals("", DateUtils.dateToStr(DateUtils.strToDate("--", "yyyy-MM-dd"), "MM/dd"))
    }
}
