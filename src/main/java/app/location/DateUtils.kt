package app.location

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date helpers. Parsing gives null for a null or unparsable text; formatting a null date gives "".
 * Date parts are year, month (1-based) and day.
 */
object DateUtils {

    private val WEEK_DAYS = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    fun strToDate(str: String?, pattern: String): Date? {
        if (str == null) return null
        return try {
            // Uses the default locale and time zone, with a new formatter on each call because
            // SimpleDateFormat can't be shared across threads. A malformed pattern still throws
            // IllegalArgumentException; only ParseException turns into null.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(str)
        } catch (e: ParseException) {
            null
        }
    }

    fun parseDate(str: String?, pattern: String): Date? = strToDate(str, pattern)

    fun dateToStr(date: Date?, pattern: String): String {
        if (date == null) return ""
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    fun formatDate(date: Date?, pattern: String): String = dateToStr(date, pattern)

    /**
     * [year, month, day] of the date, month 1-based; today's when the date is null.
     */
    fun getYearMonthDay(date: Date?): IntArray {
        val c = Calendar.getInstance()
        if (date != null) c.time = date
        // Calendar.MONTH is 0-based, hence the +1.
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    fun getDateParts(date: Date?): IntArray = getYearMonthDay(date)

    /**
     * Week day (周一..周日) of a text starting with yyyy-MM-dd, e.g. "2023-11-20" or "2023-11-20T07:00:00+08:00".
     */
    fun getWeekDay(str: String?): String {
        // Only the first ten characters are parsed, so any trailing time or zone is ignored.
        val date = strToDate(str?.take(10), "yyyy-MM-dd") ?: return ""
        val c = Calendar.getInstance()
        c.time = date
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so index 0 is 周日.
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /**
     * HH:mm of a "yyyy-MM-dd HH:mm:ss" text.
     */
    fun formatTime(str: String?): String = dateToStr(strToDate(str, "yyyy-MM-dd HH:mm:ss"), "HH:mm")

    fun getCurrentTime(): Date = Date()
}
