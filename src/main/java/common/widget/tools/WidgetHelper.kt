package common.widget.tools

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName

/**
 * Asks the launcher to pin the weather widget. The style (1 = one city, 2 = two cities) is kept
 * by the caller under "widgetStyle" and read by [WeatherWidgetProvider].
 */
object WidgetHelper {

    fun requestPinWidget(activity: Activity, style: Int) {
        AppWidgetManager.getInstance(activity).requestPinAppWidget(
            ComponentName(activity, WeatherWidgetProvider::class.java), null, null
        )
    }
}
