package com.weather.home

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.model.bean.moji.HfData
import com.model.bean.moji.MojiForecastBean
import com.model.bean.moji.WeatherResponse
import core.utils.common.NetworkUtils
import java.io.Serializable

/**
 * 重新请求首页天气（下拉刷新、重试）。网络可用时请求后调用 onFinished，否则显示无网络状态并调用 onFailed；
 * 两个回调都用来结束刷新。
 */
fun getForecastWeather(onFailed: () -> Unit, onFinished: () -> Unit, fragment: HomeFragment) {
    // Runs before the network check, whatever the network state.
    fragment.updateStateView(true)
    if (NetworkUtils.isNetworkAvailable()) {
        onFinished()
    } else {
        onFailed()
    }
}

/** 打开空气质量页，weather 作为 "city" extra 传入（可序列化时） */
fun startAirDetail(activity: FragmentActivity, weather: Any?) {
    val intent = Intent(activity, AirQualityActivity::class.java)
    // If weather is not Serializable, the extra is null and the page opens with no city and no
    // request.
    intent.putExtra("city", weather as? Serializable)
    activity.startActivity(intent)
}

/** 把这段文字设到 textView 上 */
fun String.setText(textView: TextView) {
    textView.text = this
}

/** 趋势、列表页的逐日预报，从今天起：墨迹的 [0] 是昨天，略去；和风的从今天起，经 [hfForecastDays] 换算 */
fun forecastDays(response: WeatherResponse): List<MojiForecastBean>? =
    if (response.weatherProvider == "hf") hfForecastDays(response.hfData?.forecastsDaily?.dailyForecasts)
    else response.mojiData?.forecast?.drop(1)

/**
 * 和风(hf)逐日预报 -> 趋势、列表页的一天，换算同首页：华氏取整为摄氏；天气与图标编号取白天的（和风编号）。
 * 缺温度的一天略去。
 */
private fun hfForecastDays(days: List<HfData.DayForecast>?): List<MojiForecastBean>? = days?.mapNotNull { daily ->
    val max = daily.temperature?.maximum?.value ?: return@mapNotNull null
    // A day missing its maximum or minimum is dropped, so the list may be shorter than the source.
    val min = daily.temperature?.minimum?.value ?: return@mapNotNull null
    MojiForecastBean().apply {
        predictDate = daily.date ?: ""
        // Fahrenheit to Celsius, e.g. 77°F gives "25". toInt truncates toward zero, so 30°F gives
        // -1.11 and then "-1".
        tempDay = ((max - 32) / 1.8).toInt().toString()
        tempNight = ((min - 32) / 1.8).toInt().toString()
        conditionDay = daily.day?.iconPhrase ?: ""
        // A missing icon becomes "0".
        conditionIdDay = (daily.day?.icon ?: 0).toString()
    }
}
