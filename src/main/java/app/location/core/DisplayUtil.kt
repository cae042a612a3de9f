/*
 * Converts dp to pixels with the app's screen density, rounded to nearest: 10 dp at density 2.75
 * gives 28.
 */
package app.location.core

import com.app.core.ApiKeyProvider

object DisplayUtil {

    fun dp2px(dp: Float): Int =
        (dp * ApiKeyProvider.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
}

/** This many dp in pixels. */
val Int.dp: Int
    get() = DisplayUtil.dp2px(this.toFloat())
