package com.weather.home

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.location.DateUtils
import com.model.bean.AlertInfo
import com.model.bean.moji.MojiForecastBean

/**
 * 天气提醒：列出降温或有雨的日子
 */
class WeatherRemindActivity {

    companion object {
        /**
         * 弹窗列出 [days]（日期、白天天气、温度范围），标题为 [city] 的名称
         */
        @JvmStatic
        fun remindDialog(activity: Activity, days: MutableList<MojiForecastBean>, city: AlertInfo?) {
            val name = city?.displayName() ?: ""
            val items = days.map {
                // predictDate must be yyyy-MM-dd. A row reads e.g. "12月12日  小雨  18~25°".
                DateUtils.dateToStr(DateUtils.strToDate(it.predictDate, "yyyy-MM-dd"), "MM月dd日") +
                        "  " + it.conditionDay + "  " + it.tempNight + "~" + it.tempDay + "°"
            }.toTypedArray()
            // Rows are for reading only and have no item listener.
            AlertDialog.Builder(activity)
                .setTitle("$name 天气提醒")
                .setItems(items, null)
                .setPositiveButton("知道了", null)
                .show()
        }
    }
}
