package com.weather.home

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import core.utils.common.NetworkUtils
import java.io.Serializable

/**
 * 重新请求首页天气（下拉刷新、重试）。网络可用时请求后调用 onFinished，否则显示无网络状态并调用 onFailed；
 * 两个回调都用来结束刷新。
 */
fun getForecastWeather(onFailed: () -> Unit, onFinished: () -> Unit, fragment: HomeFragment) {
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
    intent.putExtra("city", weather as? Serializable)
    activity.startActivity(intent)
}

/** 把这段文字设到 textView 上 */
fun String.setText(textView: TextView) {
    textView.text = this
}
