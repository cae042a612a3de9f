package com.weather.home

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.CityCache
import app.location.DateUtils
import app.common.util.Levels
import app.common.util.Lists
import app.common.util.LogUtils
import app.common.util.SpUtils
import app.common.util.WeatherHelper
import app.data.cache.SourceCache
import app.ui.dialog.LoadingDialog
import app.ui.dialog.MojiAlertDialog
import com.app.viewmodel.WeatherViewModel
import com.custom.view.Weather15DayView
import com.data.bean.AirIndexItem
import com.data.bean.AlertInfo
import com.data.bean.CardItem
import com.data.bean.DailyForecast
import com.data.bean.DailyItem
import com.data.bean.response.AirQuality
import com.data.bean.response.AirQualityBean
import com.data.bean.response.DailyAdapter
import com.data.bean.response.MojiData
import com.data.bean.response.MojiForecastBean
import com.data.bean.response.WeatherResponse
import com.google.gson.Gson
import com.lf.weather.knowcloud.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.weather.app.base.BaseFragment

class HomeFragment : BaseFragment<WeatherViewModel>() {

    var loadingDialog: LoadingDialog? = null

    var area: MojiData? = null
    var footer: DailyAdapter? = null

    var airQuality2: String = ""
    var airQuality: AirQuality? = null
    var cardItems: MutableList<CardItem>? = null

    var airQualityBean: AirQualityBean? = null
    var hasAlert: Boolean = false
    var dailyForecasts: MutableList<DailyForecast>? = null

    var isFirstLoad = true
    var alertInfo2: AlertInfo? = null
    var cityName2 = ""
    var cityName = ""
    val airIndexItems = ArrayList<AirIndexItem>()
    var dailyItems: MutableList<DailyItem>? = null
    var dailyPreview: MutableList<DailyForecast>? = null
    var hourlyLoaded: Boolean = false
    var dataLoaded: Boolean = false

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object

    /**
     * Renders one result from the weather request into this fragment's views. The input can be
     * null (only dismisses the dialog), an Exception (shows the error screen), or a
     * WeatherResponse (fills the page from whichever provider it names). Any other type only
     * dismisses the dialog. Any exception thrown while filling the page, including a failed !! or
     * a number parse, lands in the catch below and shows the same error screen. So a partly filled
     * page can be hidden behind the error view.
     */
    private fun applyWeatherData(
        fragment: HomeFragment,
        o: Any?
    ) {
        // The try covers every view update below, so a single malformed field hides the whole page
        // instead of crashing the fragment.
        try {
            // The dialog is dismissed first so it is closed on every path, including the early
            // returns for a null result or null provider data.
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog?.dismiss()
            }
            // A null result does nothing beyond closing the dialog. dataLoaded stays as it was.
            if (o == null) {
                return
            } else {
                // An Exception result hides the refresh layout and shows the error panel with a
                // retry button. The catch block does the same, but it does not set the background
                // or error image.
                if (o is Exception) {
                    (fragment.findView(R.id.refreshLayout) as SmartRefreshLayout).visibility =
                        View.GONE
                    (fragment.findView(R.id.ll_net_error) as RelativeLayout).visibility =
                        View.VISIBLE
                    (fragment.findView(R.id.ll_net_error) as RelativeLayout).setBackgroundResource(
                        2131558614
                    )
                    (fragment.findView(R.id.iv_error) as ImageView).setImageResource(
                        2131558622
                    )
                    (fragment.findView(R.id.tv_net_error) as TextView).text = "服务异常，请稍后重试"
                    (fragment.findView(R.id.tv_try_again) as TextView).visibility = View.VISIBLE
                } else {
                    // Showing the refresh layout and hiding the error panel comes first, so a
                    // successful response clears an earlier error screen.
                    if (o is WeatherResponse) {
                        (fragment.findView(R.id.refreshLayout) as SmartRefreshLayout).visibility =
                            View.VISIBLE
                        (fragment.findView(R.id.ll_net_error) as RelativeLayout).visibility =
                            View.GONE
                        // The weather is only saved for the entry flagged as default. The name
                        // saved is the first non-empty of district, city and province.
                        if (fragment.alertInfo2 != null) {
                            if (fragment.alertInfo2!!.isDefault) {
                                WeatherHelper.saveWeather(
                                    o,
                                    if (!TextUtils.isEmpty(fragment.alertInfo2?.district)) {
                                        fragment.alertInfo2?.district
                                    } else {
                                        if (!TextUtils.isEmpty(
                                                fragment.alertInfo2?.city
                                            )
                                        ) {
                                            fragment.alertInfo2?.city
                                        } else {
                                            fragment.alertInfo2?.province
                                        }
                                    },
                                    fragment.alertInfo2!!.isLocation
                                )
                            }
                        }
                        // The provider string chooses the parsing path. A value other than "hf" or
                        // "moji" fills nothing but still sets dataLoaded.
                        if (o.weatherProvider == "hf") {
                            // The source level is set before the null check on hfData, so it
                            // changes even when the method returns early just below.
                            SourceCache.instance().setLevel(0)
                            LogUtils.d("HF天气数据空气质量" + o.hfData?.airquality.toString())
                            // With no hfData the method returns before dataLoaded is set.
                            if (o.hfData == null) {
                                return
                            }
                            fragment.footer = o.hfData
                            fragment.airQualityBean = o.hfData?.airquality
                            // Only the first current-conditions entry is read. A null or empty
                            // list skips the summary, but the other sections still run.
                            if (o.hfData?.currentconditions != null && !o.hfData?.currentconditions.isNullOrEmpty()) {
                                val weatherText =
                                    o.hfData?.currentconditions?.get(0)?.weatherIcon!!
                                // HF temperatures come in Fahrenheit and are shown in Celsius
                                val city3 = buildString {
                                    // Converts Fahrenheit to Celsius with truncation toward zero.
                                    // For example, 50°F gives (50-32)/1.8 = 10, and 31°F gives
                                    // -0.55, shown as 0.
                                    append(
                                        ((o.hfData?.forecastsDaily?.dailyForecasts?.get(0)?.temperature?.minimum?.value!!.minus(
                                            32
                                        ) / 1.8).toInt()
                                    ))
                                    append('°')
                                    append('～')
                                    append(
                                        (((o.hfData?.forecastsDaily?.dailyForecasts?.get(0)?.temperature?.maximum?.value!!.minus(
                                            32
                                        ) / 1.8).toInt()))
                                    )
                                    append('°')
                                }
                                val times = o.hfData?.currentconditions?.get(0)?.weatherText
                                // The value passed here is the first air-and-pollen entry of day
                                // 0. A missing list fails the !! and goes to the catch.
                                val temp = o.hfData?.forecastsDaily?.dailyForecasts?.get(
                                    0
                                )!!.airAndPollen!![0].value
                                fragment.updateCurrentWeather(
                                    1,
                                    weatherText, city3, times, temp, ""
                                )
                            }
                            // With no air-quality bean, both air views are hidden, so stale values
                            // from an earlier city do not stay on screen.
                            if (fragment.airQualityBean != null) {
                                (fragment.findView(R.id.tv_city_weather_air) as TextView).visibility = View.VISIBLE
                                (fragment.findView(R.id.ll_contaminate) as LinearLayout).visibility = View.VISIBLE
                                // A null index is shown as the text "null", while the level,
                                // colour and icon helpers below receive 0 in its place.
                                fragment.updateAirQuality(
                                    "${
                                        fragment?.airQualityBean?.index
                                        ?: "null"
                                    }",
                                    Levels.toAirLevel(
                                        WeatherHelper.formatText(
                                            fragment?.airQualityBean?.index
                                            ?: 0
                                        )
                                    ),
                                    Levels.toLevelText(
                                        WeatherHelper.formatText(
                                            fragment?.airQualityBean?.index
                                            ?: 0
                                        )
                                    ),
                                    WeatherHelper.formatText(
                                        fragment?.airQualityBean?.index
                                        ?: 0
                                    ),
                                    WeatherHelper.formatLevel(
                                        fragment?.airQualityBean?.index
                                        ?: 0
                                    )
                                )
                                fragment.updateContaminate(
                                    fragment?.airQualityBean?.index
                                    ?: 0,
                                    WeatherHelper.formatText(
                                        fragment?.airQualityBean?.index
                                        ?: 0
                                    ),
                                    Levels.toLevelColor(
                                        WeatherHelper.formatText(
                                            fragment?.airQualityBean?.index
                                            ?: 0
                                        )
                                    ),
                                    Levels.toAirIcon(
                                        WeatherHelper.formatText(
                                            fragment?.airQualityBean?.index
                                            ?: 0
                                        )
                                    )
                                )
                            }else{
                                (fragment.findView(R.id.tv_city_weather_air) as TextView).visibility = View.GONE
                                (fragment.findView(R.id.ll_contaminate) as LinearLayout).visibility = View.GONE
                            }
                            // An alert whose first entry has an area uses that area's text as both
                            // headline and banner. Otherwise the forecast headline is used and the
                            // banner is hidden.
                            if (o.hfData?.alerts != null && !o.hfData?.alerts.isNullOrEmpty()) {
                                var msg: String?
                                if (!o.hfData?.alerts?.get(0)?.area.isNullOrEmpty()) {
                                    msg = o.hfData?.alerts?.get(0)?.area!![0].text
                                    fragment.setHeadline(msg)
                                    (fragment.findView(R.id.tv_weather_alert) as TextView).visibility = View.VISIBLE
                                    (fragment.findView(R.id.tv_weather_alert) as TextView).text =
                                        msg
                                } else {
                                    msg = o.hfData?.forecastsDaily?.headline?.text
                                    fragment.setHeadline(msg)
                                    (fragment.findView(R.id.tv_weather_alert) as TextView).visibility = View.GONE
                                }
                            } else {
                                val msg = o.hfData?.forecastsDaily?.headline?.text
                                fragment.setHeadline(msg)
                                (fragment.findView(R.id.tv_weather_alert) as TextView).visibility = View.GONE
                            }
                            // The hourly list is rebuilt from scratch on each call, so entries
                            // from a previous response are dropped.
                            if (o.hfData?.forecastsHourly != null && !o.hfData?.forecastsHourly.isNullOrEmpty()) {
                                fragment.dailyItems = ArrayList()
                                for (item in o.hfData?.forecastsHourly!!) {
                                    val airIndexItem = DailyItem()
                                    // Keeps only the hour of the ISO-8601 timestamp, for example
                                    // "2024-01-01T14:00:00+08:00" gives "14".
                                    airIndexItem.time = DateUtils.dateToStr(
                                        DateUtils.strToDate(
                                            item.dateTime,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH"
                                    )
                                    // Stored as an unrounded Double in Celsius. For example, 77°F
                                    // gives 25.0.
                                    airIndexItem.tem = (item.temperature?.value!!.minus(
                                        32
                                    ) / 1.8)
                                    airIndexItem.weather = item.iconPhrase
                                    // The wind speed is truncated to an Int before the level
                                    // lookup. A null speed fails the !! and goes to the catch.
                                    airIndexItem.windLevel =
                                        Levels.toWindLevel(
                                            item.wind?.speed?.value?.toInt()!!
                                        ).toString()
                                    airIndexItem.windDirection =
                                        item.wind?.direction?.localized
                                    airIndexItem.weatherIcon = item.weatherIcon
                                    // Type 1 marks items built from HF data. The moji path uses
                                    // type 2.
                                    airIndexItem.type = 1
                                    fragment.dailyItems!!.add(airIndexItem)
                                }
                                fragment.setupHourlyList()
                            }
                            // Today is index 0 and tomorrow is index 1 in this branch. A list with
                            // a single day fails on the tomorrow lookups and goes to the catch.
                            if (o.hfData?.forecastsDaily?.dailyForecasts != null && !o.hfData?.forecastsDaily?.dailyForecasts.isNullOrEmpty()) {
                                fragment.setSunriseTime(
                                    DateUtils.dateToStr(
                                        DateUtils.strToDate(
                                            o.hfData?.forecastsDaily?.dailyForecasts?.get(0)?.sun?.rise,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH:mm"
                                    )
                                )
                                fragment.setSunsetTime(
                                    DateUtils.dateToStr(
                                        DateUtils.strToDate(
                                            o.hfData?.forecastsDaily?.dailyForecasts?.get(0)?.sun?.set,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH:mm"
                                    )
                                )
                                // The day phrase is used for both today and tomorrow. Night data
                                // is only read when building the daily list.
                                fragment.setTodayWeather(o.hfData?.forecastsDaily?.dailyForecasts?.get(0)?.day?.iconPhrase)
                                fragment.setTomorrowWeather(o.hfData?.forecastsDaily?.dailyForecasts?.get(1)?.day?.iconPhrase)
                                fragment.setWeatherIcon(
                                    WeatherHelper.toHfIcon(
                                        o.hfData?.forecastsDaily?.dailyForecasts?.get(0)?.day?.icon!!
                                    )
                                )
                                fragment.setTomorrowIcon(
                                    WeatherHelper.toHfIcon(
                                        o.hfData?.forecastsDaily?.dailyForecasts?.get(1)?.day?.icon!!
                                    )
                                )
                                // Today uses "min~max°" while tomorrow uses "min°/max°". Both are
                                // truncated Celsius values.
                                fragment.setTodayTemperature(buildString {
                                    append(
                                        ((o.hfData?.forecastsDaily?.dailyForecasts?.get(
                                            0
                                        )?.temperature?.minimum?.value)!!.minus(
                                            32
                                        ) / 1.8).toInt()
                                    )
                                    append('~')
                                    append(
                                        ((o.hfData?.forecastsDaily?.dailyForecasts?.get(0)?.temperature?.maximum?.value)!!.minus(
                                            32
                                        ) / 1.8).toInt()
                                    )
                                    append('°')
                                })
                                fragment.setTomorrowTemp(buildString {
                                    append(
                                        ((o.hfData?.forecastsDaily?.dailyForecasts?.get(
                                            1
                                        )?.temperature?.minimum?.value)!!.minus(
                                            32
                                        ) / 1.8).toInt()
                                    )
                                    append("°/")
                                    append(
                                        (((o.hfData?.forecastsDaily?.dailyForecasts?.get(
                                            1
                                        )?.temperature?.maximum?.value)!!.minus(32)) / 1.8).toInt()
                                    )
                                    append('°')
                                })
                                // The guard only checks day 0's air-and-pollen list, but
                                // tomorrow's forecast reads day 1's list too.
                                if (o.hfData?.forecastsDaily?.dailyForecasts?.get(0)?.airAndPollen != null && !o.hfData?.forecastsDaily?.dailyForecasts?.get(
                                        0
                                    )?.airAndPollen.isNullOrEmpty()
                                ) {
                                    fragment.addForecast(
                                        WeatherHelper.formatText(o.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value),
                                        Levels.toLevelText(
                                            WeatherHelper.formatText(
                                                o.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value
                                            )
                                        )
                                    )
                                    fragment.addTomorrowForecast(
                                        WeatherHelper.formatText(o.hfData?.forecastsDaily?.dailyForecasts!![1].airAndPollen!![0].value),
                                        Levels.toLevelText(
                                            WeatherHelper.formatText(
                                                o.hfData?.forecastsDaily?.dailyForecasts!![1].airAndPollen!![0].value
                                            )
                                        )
                                    )
                                    // The 10-day titles and the daily list are only set inside
                                    // this air-and-pollen guard. Without day 0 air data, the daily
                                    // view keeps whatever it held before.
                                    fragment.dailyForecasts = ArrayList()
                                    (fragment.findView(R.id.tv_15day_title) as AppCompatTextView).text =
                                        "10日预报"
                                    (fragment.findView(R.id.tv_15day_list_title) as TextView).text =
                                        "查看10天天气"
                                    // Each day needs day and night icons, wind speed, both
                                    // temperatures and an air entry. Any missing one fails a !!
                                    // and goes to the catch.
                                    for (daily in o.hfData?.forecastsDaily?.dailyForecasts!!) {
                                        val forecast = DailyForecast()
                                        forecast.time = daily.date
                                        forecast.weekDay = DateUtils.getWeekDay(daily.date)
                                        forecast.weatherText1 = daily?.day?.iconPhrase
                                        forecast.weatherText2 = daily?.night?.iconPhrase
                                        forecast.tempDay =
                                            ((daily.temperature?.maximum?.value!!.minus(32)) / 1.8).toInt()
                                        forecast.tempNight =
                                            ((daily.temperature?.minimum?.value!!.minus(32)) / 1.8).toInt()
                                        forecast.windLevel =
                                            Levels.toWindLevel(daily.day?.wind?.speed?.value!!.toInt())
                                                .toString()
                                        forecast.windDirection =
                                            daily.day?.wind?.direction?.localized
                                        forecast.iconDay = daily?.day?.icon!!
                                        forecast.iconNight =
                                            daily?.night?.icon!!
                                        // The daily air level comes from the first air-and-pollen
                                        // entry of that day.
                                        forecast.airLevel =
                                            WeatherHelper.formatText(daily.airAndPollen!![0].value)
                                        forecast.type = 1
                                        fragment.dailyForecasts!!.add(forecast)
                                    }
                                    // The preview keeps the first six days in their original
                                    // order. A shorter list is copied whole.
                                    fragment.dailyPreview = ArrayList()
                                    for (item in fragment.dailyForecasts!!) {
                                        if (fragment.dailyPreview!!.size < 6) {
                                            fragment.dailyPreview!!.add(item)
                                        }
                                    }
                                    (fragment.findView(R.id.weather15DayView) as Weather15DayView).setList(fragment.dailyForecasts)
                                    (fragment.findView(R.id.weather15DayView) as Weather15DayView).setColors(
                                        Color.parseColor("#FF6060"),
                                        Color.parseColor("#52BAFF")
                                    )
                                    // The trend view and the recycler are bound only after the
                                    // list and colours are set on the view.
                                    Lists.bind(
                                        (fragment.findView(R.id.weather15DayView) as Weather15DayView),
                                        (fragment.findView(R.id.rv15Day) as RecyclerView)
                                    )
                                    fragment.showTrendTab()
                                    fragment.showFifteenDayList()
                                }
                            }
                            // The current temperature uses the metric value truncated to an Int. A
                            // null value appends "null" before the degree sign.
                            if (o.hfData?.currentconditions != null && !o.hfData?.currentconditions.isNullOrEmpty()) {
                                fragment.setTemperatureText(buildString {
                                    append(
                                        o.hfData?.currentconditions!![0].temperature?.metric?.value?.toInt()
                                    )
                                    append('°')
                                })
                                fragment.setCityWeatherText(o.hfData?.currentconditions!![0].weatherText)
                                // Converts the observation time to the form "MM月dd日 HH:mm"
                                // followed by "发布".
                                fragment.setMessageTime(
                                    DateUtils.dateToStr(
                                        DateUtils.strToDate(
                                            o.hfData?.currentconditions!![0].localObservationDateTime,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ),
                                        "MM月dd日 HH:mm"
                                    ) + "发布"
                                )
                                val isDay =
                                    o.hfData?.currentconditions!![0].isDayTime
                                val weatherIcon =
                                    o.hfData?.currentconditions!![0].weatherIcon
                            }
                            // Card items are reset before the index cards are added, so each
                            // response replaces the previous cards.
                            if (o.hfData?.indices != null && !o.hfData?.indices.isNullOrEmpty()) {
                                fragment.cardItems = ArrayList()
                                for (bean in o.hfData?.indices!!) {
                                    // Only the ids listed here get a card. Other ids are skipped
                                    // without any output.
                                    when (bean.id) {
                                        40 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                2131558579
                                            )
                                        }

                                        29 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                2131558418
                                            )
                                        }

                                        25 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                2131558404
                                            )
                                        }

                                        23 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                2131558501
                                            )
                                        }

                                        13 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                2131558529
                                            )
                                        }

                                        12 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                2131558583
                                            )
                                        }

                                        11 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                2131558580
                                            )
                                        }

                                        -2 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                2131558552
                                            )
                                        }
                                    }
                                }
                                // Called once after all index cards are added, and only when the
                                // indices list is non-empty.
                                fragment.showAirQuality2()
                            }
                        } else if (o.weatherProvider == "moji") {
                            // This logs before the null check, so a missing mojiData is still
                            // logged.
                            LogUtils.d("MJ天气数据空气质量" + o.mojiData?.aqi.toString())
                            if (o.mojiData == null) {
                                return
                            }
                            // In this branch the source level is set only after mojiData is known
                            // to be non-null, unlike the HF branch.
                            SourceCache.instance().setLevel(1)
                            fragment.area = o.mojiData
                            fragment.airQuality = o.mojiData?.aqi
                            // The current data is only cached for the location entry. alertInfo2
                            // must be non-null here, or the !! sends control to the catch.
                            if (fragment.alertInfo2!!.isLocation) {
                                SpUtils.put(
                                    "mojiData",
                                    Gson().toJson(fragment.area)
                                )
                            }
                            // If the second saved city has the same display name as the current
                            // entry, this data is also cached as the second city's data. Names use
                            // district, then city, then province, with an empty string when all
                            // are missing.
                            if (CityCache.getCities().size >= 2) {
                                val city2 =
                                    if (!TextUtils.isEmpty(
                                            (CityCache.getCities()[1] as AlertInfo).district
                                        )
                                    ) {
                                        (CityCache.getCities()[1] as AlertInfo).district
                                    } else if (!TextUtils.isEmpty(
                                            (CityCache.getCities()[1] as AlertInfo).city
                                        )
                                    ) {
                                        (CityCache.getCities()[1] as AlertInfo).city
                                    } else {
                                        (CityCache.getCities()[1] as AlertInfo).province ?: ""
                                    }
                                val city3 =
                                    if (!TextUtils.isEmpty(
                                            fragment.alertInfo2?.district
                                        )
                                    ) {
                                        fragment.alertInfo2?.district
                                    } else if (!TextUtils.isEmpty(
                                            fragment.alertInfo2?.city
                                        )
                                    ) {
                                        fragment.alertInfo2?.city
                                    } else {
                                        fragment.alertInfo2?.province ?: ""
                                    }
                                if (city2 == city3) {
                                    SpUtils.put(
                                        "secondMojiData",
                                        Gson().toJson(fragment.area)
                                    )
                                }
                            }

                            // In this branch forecast index 1 is treated as today and index 2 as
                            // tomorrow. Fewer than three entries fail on the index and go to the
                            // catch.
                            if (o.mojiData?.forecast != null && !o.mojiData?.forecast.isNullOrEmpty()) {
                                // The day range uses min and max of the night and day values, so
                                // it reads low~high whichever field is larger. For example, night
                                // "18" and day "25" give "18~25°".
                                fragment.updateCurrentWeather(
                                    2,
                                    Integer.parseInt(o.mojiData?.condition?.icon),buildString {
                                        append(
                                            Math.min(
                                                Integer.parseInt(o.mojiData?.forecast!![1].tempNight),
                                                Integer.parseInt(o.mojiData?.forecast!![1].tempDay)
                                            )
                                        )
                                        append('~')
                                        append(
                                            Math.max(
                                                Integer.parseInt(o.mojiData?.forecast!![1].tempNight),
                                                Integer.parseInt(o.mojiData?.forecast!![1].tempDay)
                                            )
                                        )
                                        append('°')
                                    } ,
                                    o.mojiData?.condition?.condition  ,o.mojiData?.aqiForecast!![1].value, o.mojiData?.condition?.temp

                                )
                                fragment.setSunMoon(o.mojiData?.forecast!![1])
                                fragment.setTodayForecast(o.mojiData?.forecast!![1])
                                // The cast requires the forecast list to be a MutableList of
                                // MojiForecastBean.
                                fragment.setPosition(o.mojiData!!.forecast as MutableList<MojiForecastBean>)
                                fragment.setUpdateTime(o.mojiData!!.condition!!.updatetime)
                                fragment.setTodayWeather(o.mojiData?.forecast!![1].conditionDay)
                                fragment.setTomorrowWeather(o.mojiData?.forecast!![2].conditionDay)
                                fragment.setWeatherIcon(
                                    WeatherHelper.toMojiIcon(
                                        Integer.parseInt(o.mojiData?.forecast!![1].conditionIdDay)
                                    )
                                )
                                fragment.setTomorrowIcon(
                                    WeatherHelper.toMojiIcon(
                                        Integer.parseInt(o.mojiData?.forecast!![2].conditionIdDay)
                                    )
                                )
                                fragment.setTodayTemperature(buildString {
                                    append(
                                        Math.min(
                                            Integer.parseInt(o.mojiData?.forecast!![1].tempNight),
                                            Integer.parseInt(o.mojiData?.forecast!![1].tempDay)
                                        )
                                    )
                                    append('~')
                                    append(
                                        Math.max(
                                            Integer.parseInt(o.mojiData?.forecast!![1].tempNight),
                                            Integer.parseInt(o.mojiData?.forecast!![1].tempDay)
                                        )
                                    )
                                    append('°')

                                })
                                fragment.setTomorrowTemp(buildString {
                                    append(
                                        Math.min(
                                            Integer.parseInt(o.mojiData?.forecast!![2].tempNight),
                                            Integer.parseInt(o.mojiData?.forecast!![2].tempDay)
                                        )
                                    )
                                    append("°/")
                                    append(
                                        Math.max(
                                            Integer.parseInt(o.mojiData?.forecast!![2].tempNight),
                                            Integer.parseInt(o.mojiData?.forecast!![2].tempDay)
                                        )
                                    )
                                    append('°')

                                })
                                // At least five AQI forecast entries are required before today's
                                // and tomorrow's air are shown. Otherwise both air labels are
                                // hidden.
                                if (o.mojiData?.aqiForecast != null && !o.mojiData?.aqiForecast.isNullOrEmpty() && o.mojiData?.aqiForecast!!.size >= 5) {
                                    fragment.addForecast(
                                        WeatherHelper.formatText(o.mojiData?.aqiForecast!![1].value),
                                        Levels.toLevelText(
                                            WeatherHelper.formatText(
                                                o.mojiData?.aqiForecast!![1].value
                                            )
                                        )
                                    )
                                    fragment.addTomorrowForecast(
                                        WeatherHelper.formatText(o.mojiData?.aqiForecast!![2].value),
                                        Levels.toLevelText(
                                            WeatherHelper.formatText(
                                                o.mojiData?.aqiForecast!![2].value
                                            )
                                        )
                                    )
                                } else {
                                    (fragment.findView(R.id.tv_today_air) as TextView).visibility = View.GONE
                                    (fragment.findView(R.id.tv_tomorrow_air) as TextView).visibility = View.GONE
                                }
                                // Every moji forecast entry becomes a daily item, including index
                                // 0, which the summary above skips.
                                fragment.dailyForecasts = ArrayList()
                                (fragment.findView(R.id.tv_15day_title) as AppCompatTextView).text =
                                    "15日预报"
                                (fragment.findView(R.id.tv_15day_list_title) as TextView).text =
                                    "查看15天天气"
                                for (daily in o.mojiData?.forecast!!) {
                                    val dailyForecast = DailyForecast()
                                    dailyForecast.time = daily.predictDate
                                    dailyForecast.weekDay = DateUtils.getWeekDay(
                                        daily.predictDate
                                    )
                                    dailyForecast.weatherText1 = daily.conditionDay
                                    dailyForecast.weatherText2 = daily.conditionNight
                                    // An empty temperature or icon id becomes 0. A non-numeric
                                    // value throws and goes to the catch.
                                    dailyForecast.tempDay =    if (TextUtils.isEmpty(
                                            daily.tempDay
                                        )
                                    )
                                        0
                                    else
                                        daily.tempDay.toInt()
                                    dailyForecast.tempNight =   if (TextUtils.isEmpty(
                                            daily.tempNight
                                        )
                                    )
                                        0
                                    else
                                        daily.tempNight.toInt()
                                    dailyForecast.windLevel = daily.windLevelDay
                                    dailyForecast.windDirection = daily.windDirDay
                                    dailyForecast.iconDay =    if (TextUtils.isEmpty(
                                            daily.conditionIdDay
                                        )
                                    )
                                        0
                                    else
                                        daily.conditionIdDay.toInt()
                                    dailyForecast.iconNight =     if (TextUtils.isEmpty(
                                            daily.conditionIdNight
                                        )
                                    )
                                        0
                                    else
                                        daily.conditionIdNight.toInt()
                                    // Type 2 marks items built from moji data.
                                    dailyForecast.type = 2
                                    fragment.dailyForecasts!!.add(dailyForecast)
                                }
                                // The preview is the first six entries of the full list, counted
                                // from index 0.
                                fragment.dailyPreview = ArrayList()
                                for (item in fragment.dailyForecasts!!) {
                                    if (fragment.dailyPreview!!.size < 6) {
                                        fragment.dailyPreview!!.add(item)
                                    }
                                }
                                (fragment.findView(R.id.weather15DayView) as Weather15DayView).setList(fragment.dailyForecasts)
                                (fragment.findView(R.id.weather15DayView) as Weather15DayView).setColors(
                                    Color.parseColor("#FF6060"),
                                    Color.parseColor("#52BAFF")
                                )
                                Lists.bind(
                                    (fragment.findView(R.id.weather15DayView) as Weather15DayView),
                                    (fragment.findView(R.id.rv15Day) as RecyclerView)
                                )
                                fragment.showTrendTab()
                                fragment.showFifteenDayList()
                            }
                            // The AQI value is parsed as an Int on every use below. A non-numeric
                            // value goes to the catch after the air views have been made visible.
                            if (fragment.airQuality != null && !TextUtils.isEmpty(fragment.airQuality?.value)) {
                                (fragment.findView(R.id.tv_city_weather_air) as TextView).visibility = View.VISIBLE
                                (fragment.findView(R.id.ll_contaminate) as LinearLayout).visibility = View.VISIBLE
                                fragment.updateAirQuality(
                                    fragment.airQuality?.value!!,
                                    Levels.toAirLevel(
                                        WeatherHelper.formatText(
                                            Integer.parseInt(
                                                fragment.airQuality!!.value!!
                                            )
                                        )
                                    ),Levels.toLevelText(
                                        WeatherHelper.formatText(
                                            Integer.parseInt(
                                                fragment.airQuality!!.value!!
                                            )
                                        )
                                    ),
                                    WeatherHelper.formatText(
                                        Integer.parseInt(
                                            fragment.airQuality!!.value!!
                                        )
                                    ),WeatherHelper.formatLevel(   Integer.parseInt(
                                        fragment.airQuality!!.value!!
                                    ))
                                )
                                fragment.updateContaminate(
                                    Integer.parseInt(
                                        fragment.airQuality!!.value!!
                                    ),WeatherHelper.formatText(
                                        Integer.parseInt(
                                            fragment.airQuality!!.value!!
                                        )
                                    ),Levels.toLevelColor(
                                        WeatherHelper.formatText(
                                            Integer.parseInt(
                                                fragment.airQuality!!.value!!
                                            )
                                        )
                                    ),Levels.toAirIcon(
                                        WeatherHelper.formatText(
                                            Integer.parseInt(
                                                fragment.airQuality!!.value!!
                                            )
                                        )
                                    )
                                )
                            }else{
                                (fragment.findView(R.id.tv_city_weather_air) as TextView).visibility = View.GONE
                                (fragment.findView(R.id.ll_contaminate) as LinearLayout).visibility = View.GONE
                            }
                            // Only the first alert is used. Its content becomes the headline and
                            // is shown in a dialog each time this runs with alerts present.
                            if (o.mojiData?.alert != null && !o.mojiData?.alert.isNullOrEmpty()) {
                                fragment.setHeadline(o.mojiData?.alert!![0].content)
                                (fragment.findView(R.id.tv_weather_alert) as TextView).visibility = View.VISIBLE
                                (fragment.findView(R.id.tv_weather_alert) as TextView).text =
                                    "${o.mojiData?.alert!![0].name}预警"
                                // The dialog title uses the same district, city, province order,
                                // with an empty string when all are missing.
                                MojiAlertDialog(
                                    fragment.requireActivity(),
                                    if (!TextUtils.isEmpty(fragment.alertInfo2?.district)) {
                                        fragment.alertInfo2?.district
                                    } else if (!TextUtils.isEmpty(fragment.alertInfo2?.city)) {
                                        fragment.alertInfo2?.city
                                    } else {
                                        fragment.alertInfo2?.province ?: ""
                                    }, o.mojiData?.alert!![0].content
                                ).show()
                            } else {
                                // With no alert, the condition tips become the headline.
                                fragment.setHeadline(fragment.area?.condition?.tips)
                                (fragment.findView(R.id.tv_weather_alert) as TextView).visibility = View.GONE
                            }
                            // Humidity, UV, pressure and wind are each updated only when their
                            // source text is non-empty. Otherwise those views keep their previous
                            // values.
                            if (!TextUtils.isEmpty(o.mojiData?.condition?.humidity)) {
                                fragment.setHumidity(
                                    "${o.mojiData?.condition?.humidity}%",
                                    WeatherHelper.formatHumidity(Integer.parseInt(o.mojiData?.condition?.humidity))
                                )
                            }
                            if (!TextUtils.isEmpty(o.mojiData?.condition?.uvi)) {
                                fragment.setUv(
                                    WeatherHelper.formatUv(Integer.parseInt(o.mojiData?.condition?.uvi)),
                                    WeatherHelper.formatUvLevel(Integer.parseInt(o.mojiData?.condition?.uvi))
                                )
                            }
                            if (!TextUtils.isEmpty(o.mojiData?.condition?.pressure)) {
                                // Pressure is parsed as a Double, so a decimal value is accepted
                                // here. UV and humidity must be whole numbers.
                                fragment.setQyInfo(
                                    "${o.mojiData?.condition?.pressure} hpa",
                                    WeatherHelper.formatPressure(o.mojiData?.condition?.pressure!!.toDouble())
                                )
                            }
                            if (!TextUtils.isEmpty(o.mojiData?.condition?.windDir) && !TextUtils.isEmpty(
                                    o.mojiData?.condition?.windLevel
                                )
                            ) {
                                // The wind text joins direction, level and "级" without a
                                // separator.
                                fragment.setWind(
                                    buildString {
                                        append(o.mojiData?.condition?.windDir)
                                        append(o.mojiData?.condition?.windLevel)
                                        append('级')
                                    },
                                    WeatherHelper.formatWind(o.mojiData?.condition?.windLevel!!.toInt())
                                )
                            }
                            // The hourly list is rebuilt on each call. An empty temperature
                            // becomes 0.0.
                            if (o.mojiData?.hourly != null && !o.mojiData?.hourly.isNullOrEmpty()) {
                                fragment.dailyItems = ArrayList()
                                for (item in o.mojiData?.hourly!!) {
                                    val airIndexItem = DailyItem()
                                    airIndexItem.time = item.hour
                                    airIndexItem.tem = if (TextUtils.isEmpty(
                                            item.temp
                                        )
                                    )
                                        0.0
                                    else
                                        item.temp.toDouble()
                                    airIndexItem.weather = item.condition
                                    airIndexItem.windLevel = item.windlevel
                                    airIndexItem.windDirection =
                                        WeatherHelper.windDirection(item.windDir)
                                    // The day or night icon is chosen by comparing each hour's
                                    // update time with today's sunrise and sunset. Both sunrise
                                    // and sunset must be non-null, or the !! fails.
                                    airIndexItem.weatherIcon = if(WeatherHelper.isDaytime(o.mojiData?.condition!!.sunRise,o.mojiData?.condition!!.sunSet, item.updatetime, "yyyy-MM-dd HH:mm:ss")){
                                        if (TextUtils.isEmpty(item.iconDay)) 0 else item.iconDay.toInt()
                                    }else{
                                        if (TextUtils.isEmpty(item.iconNight)) 0 else item.iconNight.toInt()
                                    }

                                    airIndexItem.type = 2
                                    fragment.dailyItems!!.add(airIndexItem)
                                }
                                fragment.setupHourlyList()
                            }
                            // Sunrise and sunset are only updated when present, and are reduced to
                            // HH:mm.
                            if (!TextUtils.isEmpty(o.mojiData?.condition?.sunRise)){
                                fragment.setSunriseTime(
                                    DateUtils.dateToStr(
                                        DateUtils.strToDate(
                                            o.mojiData?.condition!!.sunRise,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ), "HH:mm"
                                    )
                                )

                            }
                            if (!TextUtils.isEmpty(o.mojiData?.condition?.sunSet)){
                                fragment.setSunsetTime(
                                    DateUtils.dateToStr(
                                        DateUtils.strToDate(
                                            o.mojiData?.condition!!.sunSet,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ), "HH:mm"
                                    )
                                )
                            }
                            // A null temperature is shown as "null°".
                            fragment.setTemperatureText(buildString {
                                append(
                                    o.mojiData?.condition?.temp
                                )
                                append('°')

                            })
                            fragment.setCityWeatherText(o.mojiData?.condition?.condition)
                            if (!TextUtils.isEmpty(o.mojiData?.condition?.updatetime)) {
                                fragment.setMessageTime(
                                    DateUtils.dateToStr(
                                        DateUtils.strToDate(
                                            o.mojiData?.condition?.updatetime,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ), "MM月dd日 HH:mm"
                                    ) + "发布"
                                )
                            }
                            if (!TextUtils.isEmpty(fragment.area?.condition?.icon)) {
                                WeatherHelper.isDaytime(
                                    o.mojiData?.condition!!.sunRise,
                                    o.mojiData?.condition!!.sunSet,
                                    o.mojiData?.condition!!.updatetime,
                                    "yyyy-MM-dd HH:mm:ss"
                                )
                                fragment.area?.condition?.icon!!.toInt()
                            }
                            // Card items are reset for each non-empty group, and showAirQuality2
                            // runs once per group. With several groups, the last group's cards are
                            // the ones kept.
                            if (o.mojiData?.liveIndex != null && !o.mojiData?.liveIndex.isNullOrEmpty()) {
                                for ((key, value) in o.mojiData?.liveIndex!!) {
                                    if (!value.isEmpty()) {
                                        fragment.cardItems = ArrayList()
                                        for (item in value) {
                                            // Codes 32 and 18 add a fixed-title card directly.
                                            // Code 28 fills the tv_dy texts instead of adding a
                                            // card. Codes not listed are ignored.
                                            when (item.code) {
                                                12 -> {
                                                    fragment.addForecast2(
                                                        item,
                                                        2131558404,
                                                        2131558519
                                                    )
                                                }

                                                5 -> {
                                                    fragment.addForecast2(
                                                        item,
                                                        2131558421,
                                                        2131558585
                                                    )
                                                }

                                                14 -> {
                                                    fragment.addForecast2(
                                                        item,
                                                        2131558422,
                                                        2131558586
                                                    )
                                                }

                                                20 -> {
                                                    fragment.addForecast2(
                                                        item,
                                                        2131558405,
                                                        2131558522
                                                    )
                                                }

                                                21 -> {
                                                    fragment.addForecast2(
                                                        item,
                                                        2131558423,
                                                        2131558587
                                                    )
                                                }

                                                32 -> {
                                                    // The safe call adds nothing if cardItems is null.
                                                    // Here it was just assigned.
                                                    fragment.cardItems?.add(
                                                        CardItem(
                                                            "过敏指数",
                                                            item.status,
                                                            2131558403,
                                                            2131558500,
                                                            item.desc
                                                        )
                                                    )
                                                }

                                                28 -> {
                                                    (fragment.findView(R.id.tv_dy) as TextView).text =
                                                        item.status
                                                    (fragment.findView(R.id.tv_dy_detail) as TextView).text =
                                                        item.desc
                                                }

                                                26 -> {
                                                    fragment.addForecast2(
                                                        item,
                                                        2131558418,
                                                        2131558563
                                                    )
                                                }

                                                18 -> {
                                                    fragment.cardItems?.add(
                                                        CardItem(
                                                            "污染指数",
                                                            item.status,
                                                            2131558429,
                                                            2131558600,
                                                            item.desc
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        fragment.showAirQuality2()
                                    }
                                }
                            }
                            // Runs for every moji response that reaches this point, even when the
                            // AQI is null.
                            fragment.showAirQuality(o.mojiData!!.aqi)
                        }
                        // Set only for a WeatherResponse that reaches this point without an early
                        // return or an exception.
                        fragment.dataLoaded = true
                    }
                }
            }
        } catch (e: Exception) {
            // The error path hides the page and shows the retry text. It does not set the error
            // background or image used for an Exception result.
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog?.dismiss()
            }
            (fragment.findView(R.id.refreshLayout) as SmartRefreshLayout).visibility =
                View.GONE
            (fragment.findView(R.id.ll_net_error) as RelativeLayout).visibility =
                View.VISIBLE
            (fragment.findView(R.id.tv_net_error) as TextView).text = "服务异常，请稍后重试"
            (fragment.findView(R.id.tv_try_again) as TextView).visibility =
                View.VISIBLE
        }
    }
}
