package common.widget.tools

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent

/**
 * Asks the launcher to pin the weather widget. The style (1 = one city, 2 = two cities) goes with
 * the pin request's success callback to [WeatherWidgetProvider], which keeps it for the pinned widget.
 */
object WidgetHelper {

    fun requestPinWidget(activity: Activity, style: Int) {
        val pinned = Intent(activity, WeatherWidgetProvider::class.java)
            .setAction(WeatherWidgetProvider.ACTION_PINNED).putExtra(WeatherWidgetProvider.EXTRA_STYLE, style)
        // mutable: the launcher adds the new widget's id to the callback
        val callback = PendingIntent.getBroadcast(
            activity, style, pinned, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        AppWidgetManager.getInstance(activity).requestPinAppWidget(
            ComponentName(activity, WeatherWidgetProvider::class.java), null, callback
        )
    }
}
