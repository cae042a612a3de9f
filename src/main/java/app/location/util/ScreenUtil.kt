/*
 * Returns the activity's current display width in pixels.
 */
package app.location.util

import android.app.Activity

object ScreenUtil {

    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels
}
