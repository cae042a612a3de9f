package app.wish.core.data

import java.util.Calendar

object WishDefaults {
    /**
     * Today's date as [year, month, day], the month 1-based like the completion date fields.
     */
    fun defaultDateParts(): IntArray? {
        val calendar = Calendar.getInstance()
        return intArrayOf(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }
}
