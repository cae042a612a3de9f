package com.weather.home

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.location.DateUtils
import app.location.LunarCalendar
import com.weather.app.base.BaseFragment
import com.forecast.adapter.DailyForecastAdapter
import com.lf.weather.knowcloud.R
import com.viewmodel.weather.WeatherViewModel
import com.weather.app.home.widget.SunMoonView
import com.data.bean.CardItem
import com.data.bean.DailyForecast
import com.data.bean.moji.AirQualityBean
import com.data.bean.moji.FestivalData
import com.data.bean.moji.MojiForecastBean
import java.util.Date

/**
 * Screen-level weather fragment; every setter calls requireView(), so none may run before
 * onCreateView or after onDestroyView, or it throws IllegalStateException.
 */
class HomeFragment : BaseFragment<WeatherViewModel>() {
    var cityName2: String = ""
    lateinit var airQuality: AirQualityBean
    var cardItems: MutableList<CardItem>? = null
    var dailyForecasts: List<DailyForecast>? = null
    var dailyAdapter: DailyForecastAdapter? = null

    /**
     * A null or empty update time hides both the lunar day and update time views instead of
     * clearing their text; a non-empty value shows them again.
     */
    fun updateLunarDate(mojiUpdateTime: String?) {
        if (mojiUpdateTime.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_lunarDay).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_update_time).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_lunarDay).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_update_time).visibility = View.VISIBLE
            val date = DateUtils.parseDate(mojiUpdateTime, "yyyy-MM-dd HH:mm:ss")
            val dateParts = DateUtils.getDateParts(date)
            // The date parts are indexed as year, month, day; the update time text also uses parts
            // 1 and 2 as month and day.
            val lunar = LunarCalendar.getLunarDate(dateParts[0], dateParts[1], dateParts[2])
            // Stop if the lunar day view is not present
            if (requireView().findViewById<TextView>(R.id.tv_lunarDay) == null) {
                return
            }
            // The lunar text joins the first two elements of the lunar result with no separator.
            requireView().findViewById<TextView>(R.id.tv_lunarDay).text =
                lunar[0] + lunar[1]
            requireView().findViewById<TextView>(R.id.tv_update_time).text =
                dateParts[1].toString() + "月" + dateParts[2] + "日 " + DateUtils.formatTime(
                    mojiUpdateTime
                )
        }
    }

    //设置城市天气消息时间
    fun setMessageTime(messageTime: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_message_time).text = messageTime
    }

    fun setQyInfo(value: String, desc: String) {
        requireView().findViewById<TextView>(R.id.tv_qy).text = value
        requireView().findViewById<TextView>(R.id.tv_qy_detail).text = desc
    }

    /**
     * Only a festival whose date falls on today's device-local calendar day is added, so it is
     * skipped if its date is the day before or after. Nothing is added while cardItems is null,
     * and the same festival passed twice is added twice.
     */
    fun addFestival(festivalData: FestivalData, index: Int) {
        // 将原始日期字符串解析为 Date 对象
        val mojiDate =
            DateUtils.parseDate(festivalData.localDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX")
        // 将 Date 对象格式化为 yyyy-MM-dd
        val formattedDateString = DateUtils.formatDate(mojiDate, "yyyy-MM-dd")
        // 获得当前时间
        val currentDate = Date()
        // 格式化输出
        val formattedDate = DateUtils.formatDate(currentDate, "yyyy-MM-dd")
        // 比较两个日期是否相同
        if (formattedDate == formattedDateString) {
            // The index is passed for both of the middle CardItem arguments.
            cardItems?.add(
                CardItem(
                    festivalData.name,
                    festivalData.category,
                    index,
                    index,
                    festivalData.text
                )
            )
        }
    }

    fun setTomorrowIcon(iconRes: Int) {
        requireView().findViewById<ImageView>(R.id.iv_tomorrow_weather)
            .setImageResource(iconRes)
    }

    fun setSunriseTime(value: String) {
        requireView().findViewById<TextView>(R.id.tv_sunrise_time).text = value
    }

    fun setSunMoon(mojiForecastBean: MojiForecastBean) {
        requireView().findViewById<SunMoonView>(R.id.view_sun).setMoonSun(mojiForecastBean)
    }

    @SuppressLint("SetTextI18n")
    fun show15DayList() {
        requireView().findViewById<TextView>(R.id.tv_15day_list_title).text = "收起15天天气"
        // This throws if dailyAdapter has not been assigned; dailyForecasts may still be null
        // here.
        dailyAdapter!!.ㅚㄩΛΛΛΛㅚㅚ(dailyForecasts)
        // Showing the up arrow and hiding the down arrow goes with the collapse title set above.
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.GONE
    }

}
