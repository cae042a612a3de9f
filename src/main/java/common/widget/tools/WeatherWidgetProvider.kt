package common.widget.tools

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.common.util.SpUtils
import com.google.gson.Gson
import com.lf.weather.knowcloud.R
import com.model.bean.moji.MojiData

/**
 * Desktop widget: the weather saved under "mojiData" (style 1), and under "secondMojiData" too
 * for style 2 ("widgetStyle").
 */
class WeatherWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val views = RemoteViews(context.packageName, R.layout.widget_weather)
        views.setTextViewText(R.id.tv_widget_one, weatherText(SpUtils.getString("mojiData")))
        if (SpUtils.getInt("widgetStyle") == 2) {
            views.setViewVisibility(R.id.tv_widget_two, View.VISIBLE)
            views.setTextViewText(R.id.tv_widget_two, weatherText(SpUtils.getString("secondMojiData")))
        } else {
            views.setViewVisibility(R.id.tv_widget_two, View.GONE)
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }

    private fun weatherText(json: String?): String {
        val condition = json?.let { Gson().fromJson(it, MojiData::class.java) }?.condition ?: return "暂无天气"
        return "${condition.condition ?: ""} ${condition.temp ?: ""}°"
    }
}
