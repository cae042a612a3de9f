/*
 * Draws the weather widget from saved JSON and keeps a style for each widget. A pin callback
 * broadcast with ACTION_PINNED stores that widget id's style and the matching added flag, then
 * redraws just that widget. Any other broadcast goes to AppWidgetProvider, which leads to
 * onUpdate. onUpdate always fills the first line and shows the second line only for style 2.
 */
package common.widget.tools

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.common.util.SpUtils
import com.google.gson.Gson
import com.lf.weather.knowcloud.R
import com.model.bean.moji.MojiData

/**
 * Desktop widget: the weather saved under "mojiData" (style 1), and under "secondMojiData" too
 * for style 2. Each pinned widget keeps its own style ("widgetStyle_<id>"); a widget added by hand
 * takes the last chosen "widgetStyle".
 */
class WeatherWidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_PINNED) return super.onReceive(context, intent)
        // With no id in the extra, the style is stored under widgetStyle_0, since
        // INVALID_APPWIDGET_ID is 0.
        val id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val style = intent.getIntExtra(EXTRA_STYLE, 1)
        SpUtils.put("widgetStyle_$id", style)
        // MineActivity offers each style until one such widget has been added
        SpUtils.put(if (style == 1) "isAddWidget_one" else "isAddWidget_two", true)
        onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf(id))
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_weather)
            views.setTextViewText(R.id.tv_widget_one, weatherText(SpUtils.getString("mojiData")))
            // A per-widget value of 0 falls back to the global widgetStyle; any value but 2 from
            // there hides the second line.
            val style = SpUtils.getInt("widgetStyle_$id").takeIf { it != 0 } ?: SpUtils.getInt("widgetStyle")
            if (style == 2) {
                views.setViewVisibility(R.id.tv_widget_two, View.VISIBLE)
                views.setTextViewText(R.id.tv_widget_two, weatherText(SpUtils.getString("secondMojiData")))
            } else {
                views.setViewVisibility(R.id.tv_widget_two, View.GONE)
            }
            appWidgetManager.updateAppWidget(id, views)
        }
    }

    private fun weatherText(json: String?): String {
        // A null JSON string or a missing condition gives the placeholder text. A missing name or
        // temperature leaves a blank, so temp 25 with no name gives " 25°".
        val condition = json?.let { Gson().fromJson(it, MojiData::class.java) }?.condition ?: return "暂无天气"
        return "${condition.condition ?: ""} ${condition.temp ?: ""}°"
    }

    companion object {
        const val ACTION_PINNED = "common.widget.tools.PINNED"
        const val EXTRA_STYLE = "style"
    }
}
