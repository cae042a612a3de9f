/*
 * Shows the weather detail of one city, handed in through the "city" extra, as a header of current
 * conditions plus a forecast strip, temperature and rain summaries with charts, air quality and a
 * grid of life-index cards. initView stores the city, then refreshCityTitle checks the network,
 * sets the title and calls requestCityWeather, which asks the view model for weather.
 * observeWeather receives the result and, for the moji provider, stores it in mojiData and fills
 * the header from forecast index 1 before running the list, summary, date, air-quality and
 * live-index steps. Tapping a day in the strip redraws the same header views through
 * showDayForecast. The fields carry state between these steps, and a live-index card can only be
 * opened once observeWeather has filled liveIndexList.
 */
package com.weather.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.charts.widget.RainLineChartView
import com.charts.widget.TempLineChartView
import com.forecast.adapter.ForecastDayAdapter
import com.forecast.adapter.LiveIndexAdapter
import com.lf.weather.knowcloud.R
import com.model.bean.AlertInfo
import com.model.bean.CardItem
import com.model.bean.moji.HfData
import com.model.bean.moji.LiveItem
import com.model.bean.moji.MojiData
import com.model.bean.moji.MojiForecastBean
import com.model.bean.moji.WeatherResponse
import com.app.home.base.BaseActivity
import com.ttgfhh.ausjz.WeatherViewModel
import core.dialog.common.LiveIndexDetailDialog
import core.helper.common.ActionRunner
import app.common.util.Levels
import common.util.tools.ClickUtils
import app.location.DateUtils
import app.location.LunarCalendar
import core.utils.common.NetworkUtils
import app.common.util.SpUtils
import app.location.StatusBarHelper
import app.location.ToastUtils
import app.common.util.WeatherHelper
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min
import kotlin.collections.removeFirst
import androidx.core.content.ContextCompat
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 首页选中城市详情天气
 */
class WeatherDetailActivity : BaseActivity<WeatherViewModel>() {


    /**
     * Read from the intent in initView; it supplies the title and the request parameters, and it
     * is passed to the remind dialogs. Nothing is requested while it is null.
     */
    private var cityInfo: AlertInfo? = null
    /**
     * Assigned only when a moji response arrives; the live-index click handler reads its forecast
     * for the detail dialog.
     */
    private var mojiData: MojiData? = null
    private var dailyWeather: HfData? = null
    /**
     * Backing list of the forecast strip: a copy of the response's forecast without its first
     * entry. Which day is highlighted is kept in each item's selected flag.
     */
    private var forecastDays = mutableListOf<MojiForecastBean>()
    /**
     * Stays null until a response carries live indexes; while it is null, addLiveIndex adds
     * nothing.
     */
    private var liveIndexList: MutableList<CardItem>? = null

    /**
     * 统计有雨天数
     */
    fun showRainDays(list: List<MojiForecastBean>) {
        // Copies the list and drops its first entry, so counting starts at forecast index 1, the
        // same day the header shows. A day counts as rainy when its daytime condition contains
        // "雨". For example, 8 remaining days with 3 such conditions give "3天有雨". An empty list
        // makes removeFirst throw, and a null conditionDay makes !! throw; both reach the try in
        // observeWeather.
        var sumDay = 0
        var rainList = mutableListOf<MojiForecastBean>()
        var tempList = ArrayList(list)
        tempList.removeFirst()
        for (data in tempList) {
            if (data.conditionDay!!.contains("雨")) {
                rainList.add(data)
                sumDay++
            }
        }
        findViewById<TextView>(R.id.tv_sumday_rain).text =
            sumDay.toString() + ("天有雨")
        findViewById<TextView>(R.id.tv_sumday_rain_2).text =
            sumDay.toString()
        // The callback keeps this call's sumDay and rainList, so it shows the days counted from
        // the response that registered it. It sets both preference flags on every tap, but opens
        // the dialog only when at least one rainy day was found.
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_sumday_rain), object : ClickUtils.OnClickCallback {
            override fun onClick() {
                ActionRunner.runAction(this@WeatherDetailActivity) {
                    SpUtils.put("isFirst", true)
                    SpUtils.put("isFirst1", true)
                    if (sumDay != 0) {
                        WeatherRemindActivity.remindDialog(this@WeatherDetailActivity, rainList, cityInfo)
                    }
                }
            }
        })
        // The chart needs at least 8 days after the first entry is dropped, meaning 9 or more in
        // the source list. With fewer, the chart is hidden and gets no data.
        if (tempList.size < 8) {
            findViewById<RainLineChartView>(R.id.linechartrainview).visibility = View.GONE
        } else {
            findViewById<RainLineChartView>(R.id.linechartrainview).visibility = View.VISIBLE
            findViewById<RainLineChartView>(R.id.linechartrainview).setData(tempList)
        }

    }

    private fun setupLiveIndexList() {

        // A vertical grid with three cards per row.
        findViewById<RecyclerView>(R.id.rcv_live_index).layoutManager = GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)
        val adapter = LiveIndexAdapter()
        findViewById<RecyclerView>(R.id.rcv_live_index).adapter = adapter

        // The adapter gets the same list object that the click handler indexes below, so a tapped
        // position maps directly to its card.
        adapter.setList(liveIndexList)
        // The dialog's title is the city name already shown in the header. The card, the daily
        // forecasts and the moji forecast may each be null here.
        adapter.setOnItemClickListener { _, _, position ->
            val cityName = findViewById<TextView>(R.id.tv_title).text.toString()
            val card = liveIndexList?.get(position)
            val dateForecasts = dailyWeather?.forecastsDaily?.dailyForecasts
            val mojiForecasts = mojiData?.forecast

            LiveIndexDetailDialog(this@WeatherDetailActivity, cityName, card, dateForecasts, mojiForecasts).show()

        }
    }

    override fun initPresenter() {
    }


    override fun initView(savedInstanceState: Bundle?) {
        // The extra may be missing, which leaves cityInfo null; refreshCityTitle then changes
        // nothing while the network is up.
        cityInfo = intent.getSerializableExtra("city") as AlertInfo?

        StatusBarHelper.adjustTop(this, findViewById<LinearLayout>(R.id.rl_title))

        refreshCityTitle()

        // The retry button repeats the same network check and request, and it is the only way back
        // from the failure layout.
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_try_again), object : ClickUtils.OnClickCallback {
            override fun onClick() {
                refreshCityTitle()
            }
        })

        ClickUtils.setOnClick(findViewById<ImageButton>(R.id.ibn_back), object : ClickUtils.OnClickCallback {
            override fun onClick() {
                this@WeatherDetailActivity.finish()
            }
        })
    }
    /**
     * 刷新城市标题
     */
    private fun refreshCityTitle() {
        // With the network up, the title falls back from district to city to province to "", and
        // an empty district counts as missing. For example, district "" and city "C" give "C".
        // With the network down, the content is hidden, the retry layout is shown and no request
        // is made.
        if (NetworkUtils.isNetworkAvailable()) {
            if (cityInfo != null) {
                findViewById<TextView>(R.id.tv_title).text =
                    if (cityInfo!!.district?.isNotEmpty() == true) cityInfo!!.district else
                        if (cityInfo!!.city?.isNotEmpty() == true) cityInfo!!.city else cityInfo!!.province ?: ""
                findViewById<ScrollView>(R.id.sl_suc).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_network_fail).visibility = View.GONE
                // Runs only after the null check above, which the !! calls in requestCityWeather
                // depend on.
                requestCityWeather()
            }
        } else {
            findViewById<ScrollView>(R.id.sl_suc).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_network_fail).visibility = View.VISIBLE
            ToastUtils.show("网络不可用")
        }

    }

    /**
     * 设置预测列表
     */
    private fun setupForecastList(datas: MutableList<MojiForecastBean>) {
        // Rebuilds the backing list in place, so forecastDays remains the same object across
        // responses.
        forecastDays.clear()
        forecastDays.addAll(datas)
        // Drops the first day, matching the header, which also starts at index 1.
        forecastDays?.let {
            it.removeFirst()
        }
        // Pre-selects the first shown day. A source list with fewer than two entries makes this
        // line or removeFirst throw, which the caller's try catches.
        forecastDays[0].selected = true
        val adapter = ForecastDayAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setList(forecastDays)
        // The lambda's adapter parameter shadows the local one. It clears every selected flag,
        // marks only the tapped day, redraws the header for that day and then refreshes the whole
        // list so the old highlight disappears.
        adapter.setOnItemClickListener { adapter, view, position ->
            ActionRunner.runAction(this) {
                for (forecastDay in adapter.data) {
                    (forecastDay as MojiForecastBean).selected = false
                }
                (adapter.data[position] as MojiForecastBean).selected = true

                val entity = adapter.getItem(position) as MojiForecastBean

                showDayForecast(entity)

                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 请求城市天气
     */
    private fun requestCityWeather() {
        // Parameters are sent form-encoded; the content type is passed as a header map.
        val headers = mutableMapOf<String, Any>().apply {
            put("Content-Type", "application/x-www-form-urlencoded")
        }
        // Null address parts are sent as "". cityInfo must be non-null here, which
        // refreshCityTitle checks before it calls this method.
        val params = mutableMapOf<String, Any>().apply {
            put("province", cityInfo!!.province ?: "")
            put("city", cityInfo!!.city ?: "")
            put("area", cityInfo!!.district ?: "")
        }

        // The answer does not come back here; it is delivered to the observer registered in
        // observeWeather.
        getViewModel().requestWeather(headers, params)
    }

    @SuppressLint("SetTextI18n")
    override fun observeWeather() {
        // Observing with the activity as lifecycle owner means results are handled only while the
        // activity is active, and null results are ignored.
        getViewModel().getWeatherResult().observe(this) {
            it?.let {

                // Everything below relies on !!, toInt and fixed indexes. Any null field,
                // non-numeric text or short list throws, is caught here, and shows the same toast
                // as an Exception result.
                try {
                    when (it) {
                        is Exception -> {
                            ToastUtils.show("服务异常，请稍后重试")
                        }

                        is WeatherResponse -> {

                            // Only responses whose provider is "moji" are shown; all other
                            // providers fall through and change nothing.
                            if (it.weatherProvider != "hf" && it.weatherProvider == "moji") {
                                // Leaves the let block and keeps the views as they are when the
                                // moji payload is missing.
                                if (it.mojiData == null) return@let

                                mojiData = it.mojiData




                                // The header uses forecast index 1, so the list needs at least two
                                // entries.
                                findViewById<TextView>(R.id.tv_condition).text =
                                    it.mojiData?.forecast!![1].conditionDay

                                findViewById<ImageView>(R.id.iv_now_weather).setImageResource(
                                    WeatherHelper.toMojiIcon(
                                        it.mojiData?.forecast?.get(1)?.conditionIdDay!!.toInt()
                                    )
                                )


                                // Shows the lower and then the higher of the night and day
                                // temperatures, whatever their order. For example, tempDay "25"
                                // and tempNight "18" give "18~25°".
                                findViewById<TextView>(R.id.tv_temp).text = "${
                                    min(
                                        it.mojiData?.forecast?.get(1)?.tempNight!!
                                            .toInt(),
                                        it.mojiData?.forecast?.get(1)?.tempDay!!
                                            .toInt()
                                    )
                                }~" +
                                        "${
                                            max(
                                                it.mojiData?.forecast?.get(1)?.tempNight!!
                                                    .toInt(),
                                                it.mojiData?.forecast?.get(1)?.tempDay!!
                                                    .toInt()
                                            )
                                        }°"
                                findViewById<TextView>(R.id.tv_wind_level).text =
                                    "${it.mojiData?.condition!!.windLevel}级"
                                findViewById<TextView>(R.id.tv_wind_dir).text =
                                    "${it.mojiData?.condition!!.windDir}"
                                findViewById<TextView>(R.id.tv_humidity).text =
                                    "${it.mojiData?.condition!!.humidity}%"

                                // Sunrise and sunset come as yyyy-MM-dd HH:mm:ss timestamps and
                                // are shown as HH:mm only.
                                findViewById<TextView>(R.id.tv_sunrise_time).text =
                                    DateUtils.dateToStr(
                                        DateUtils.strToDate(
                                            it.mojiData?.condition?.sunRise,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ), "HH:mm"
                                    )
                                findViewById<TextView>(R.id.tv_sunset_time).text =
                                    DateUtils.dateToStr(
                                        DateUtils.strToDate(
                                            it.mojiData?.condition?.sunSet,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ), "HH:mm"
                                    )

                                // Shows the moon-phase name of forecast index 1; the text becomes
                                // null when that day has no moonphase.
                                findViewById<TextView>(R.id.tv_pressure).text =
                                    it.mojiData?.forecast!![1].moonphase?.let { phase -> WeatherHelper.getMoonPhaseName(phase) }
                                // uvi
                                var uviLevel = ""
                                // Scans every day list; each item with code 21 overwrites
                                // uviLevel, so the last one found is kept.
                                if (it.mojiData?.liveIndex != null && !it.mojiData?.liveIndex?.isNullOrEmpty()!!) {

                                    for ((key, dayList) in it.mojiData?.liveIndex!!) {
                                        if (dayList.isNotEmpty()) {
                                            for (liveForecasts in dayList) {
                                                if (liveForecasts.code == 21) {
                                                    uviLevel = liveForecasts.status!!
                                                }
                                            }
                                        }
                                    }
                                }
                                if (uviLevel.isNullOrEmpty()) {
                                    val uviValue = it.mojiData?.condition!!.uvi + "级"
                                }
                                findViewById<TextView>(R.id.tv_uvi).text =
                                    it.mojiData?.forecast!![1].tempNight + "°"


                                // Each of the next three steps gets the full forecast and drops
                                // its first entry on its own.
                                setupForecastList(it.mojiData?.forecast!! as MutableList<MojiForecastBean>)
                                showMinTempSummary(it.mojiData?.forecast!!)
                                showRainDays(it.mojiData?.forecast!!)
                                // updatetime must be in the default yyyy-MM-dd HH:mm:ss pattern of
                                // showDate.
                                showDate(it.mojiData?.condition?.updatetime!!)
                                // The AQI value is parsed to an integer three times. formatText
                                // gives the level name, and Levels maps that name to a colour
                                // resource.
                                showContaminate(
                                    it.mojiData?.aqi?.value!!.toInt(),
                                    WeatherHelper.formatText(it.mojiData?.aqi?.value!!.toInt()),
                                    Levels.toLevelColor(WeatherHelper.formatText(it.mojiData?.aqi?.value!!.toInt()))
                                )
                                // For every non-empty day list, liveIndexList is replaced by a new
                                // list and the grid is set up again. The grid therefore ends up
                                // showing the cards of the last non-empty day list.
                                if (it.mojiData?.liveIndex != null && !it.mojiData?.liveIndex?.isNullOrEmpty()!!) {

                                    for ((key, dayList) in it.mojiData?.liveIndex!!) {
                                        if (dayList.isNotEmpty()) {
                                            liveIndexList = mutableListOf()
                                            for (liveForecasts in dayList) {
                                                // Each code listed here picks its own icon and
                                                // background; items with any other code are left out
                                                // of the grid.
                                                when (liveForecasts.code) {
                                                    5 -> addLiveIndex(
                                                        liveForecasts,
                                                        R.mipmap.ic_index_0015,
                                                        R.mipmap.bg_index_00b9
                                                    )

                                                    12 -> {
                                                        addLiveIndex(
                                                            liveForecasts,
                                                            R.mipmap.ic_index_0004,
                                                            R.mipmap.bg_index_0077
                                                        )
                                                    }

                                                    14 -> {
                                                        addLiveIndex(
                                                            liveForecasts,
                                                            R.mipmap.ic_index_0016,
                                                            R.mipmap.bg_index_00ba
                                                        )
                                                    }

                                                    // This code and 32 use a fixed title instead of the
                                                    // item's own name; status and description still come
                                                    // from the item.
                                                    18 -> {
                                                        liveIndexList?.add(
                                                            CardItem(
                                                                "污染指数",
                                                                liveForecasts.status,
                                                                R.mipmap.ic_index_001d,
                                                                R.mipmap.bg_index_00c8,
                                                                liveForecasts.desc
                                                            )
                                                        )
                                                    }

                                                    20 -> addLiveIndex(
                                                        liveForecasts,
                                                        R.mipmap.ic_index_0005,
                                                        R.mipmap.bg_index_007a
                                                    )

                                                    21 -> {
                                                        addLiveIndex(
                                                            liveForecasts,
                                                            R.mipmap.ic_index_0017,
                                                            R.mipmap.bg_index_00bb
                                                        )
                                                    }

                                                    26 -> {
                                                        addLiveIndex(
                                                            liveForecasts,
                                                            R.mipmap.ic_index_0012,
                                                            R.mipmap.bg_index_00a3
                                                        )
                                                    }

                                                    32 -> {
                                                        liveIndexList?.add(
                                                            CardItem(
                                                                "过敏指数",
                                                                liveForecasts.status,
                                                                R.mipmap.ic_index_0003,
                                                                R.mipmap.bg_index_0064,
                                                                liveForecasts.desc
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                            // Attaches a new adapter holding the list just built.
                                            setupLiveIndexList()
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (e: Exception) {
                    // Same message as an Exception result, so a failure while parsing looks like a
                    // service error to the user.
                    ToastUtils.show("服务异常，请稍后重试")
                }
            }
        }
    }


    /**
     * 显示预测列表中的选中天气
     */
    @SuppressLint("SetTextI18n")
    private fun showDayForecast(entity: MojiForecastBean) {


        // Uses the same min~max format as the header in observeWeather, but for the tapped day.
        findViewById<TextView>(R.id.tv_temp).text = "${
            min(
                entity.tempNight!!.toInt(),
                entity.tempDay!!.toInt()
            )
        }~" +
                "${
                    max(
                        entity.tempNight!!.toInt(),
                        entity.tempDay!!.toInt()
                    )
                }°"


        // Forecast days carry only a date, so the pattern is yyyy-MM-dd instead of the default.
        // The update-time line is refilled from that date string as well.
        showDate(entity.predictDate, "yyyy-MM-dd")

        findViewById<TextView>(R.id.tv_condition).text = entity.conditionDay


        findViewById<ImageView>(R.id.iv_now_weather).setImageResource(
            WeatherHelper.toMojiIcon(
                entity.conditionIdDay!!
                    .toInt()
            )
        )
        // Each header view is rewritten with the day's own wind, humidity and sun times, so no
        // value is left from the current conditions.
        findViewById<TextView>(R.id.tv_wind_level).text = "${entity.windLevelDay}级"

        findViewById<TextView>(R.id.tv_wind_dir).text = entity.windDirDay

        findViewById<TextView>(R.id.tv_humidity).text = "${entity.humidity}%"

        findViewById<TextView>(R.id.tv_sunrise_time).text =
            DateUtils.dateToStr(
                DateUtils.strToDate(entity.sunrise, "yyyy-MM-dd HH:mm:ss"),
                "HH:mm"
            )
        findViewById<TextView>(R.id.tv_sunset_time).text =
            DateUtils.dateToStr(
                DateUtils.strToDate(entity.sunset, "yyyy-MM-dd HH:mm:ss"),
                "HH:mm"
            )
        findViewById<TextView>(R.id.tv_uvi).text = entity.tempNight + "°"

        findViewById<TextView>(R.id.tv_pressure).text =
            entity.moonphase?.let { phase -> WeatherHelper.getMoonPhaseName(phase) }


    }

    /**
     * 显示当前日期
     */
    @SuppressLint("SetTextI18n")
    private fun showDate(timeStr: String, format: String = "yyyy-MM-dd HH:mm:ss") {
        // c is read as year, month and day at indexes 0, 1 and 2, and the lunar result is read as
        // two strings that are joined. For example, month 3 and day 5 give "3月5日" on the day line.
        val dateStr = DateUtils.strToDate(timeStr, format)
        var c = DateUtils.getYearMonthDay(dateStr)
        var date =
            LunarCalendar.solarToLunar(c[0], c[1], c[2])
        findViewById<TextView>(R.id.tv_month).text = c[0].toString() + ("年") + c[1] + ("月")
        findViewById<TextView>(R.id.tv_day_date).text = c[1].toString() + ("月") + c[2] + ("日")
        findViewById<TextView>(R.id.tv_lunarDay).text = date[0] + date[1]
        // Adds the formatted time of the original string after the month and day.
        findViewById<TextView>(R.id.tv_update_time).text =
            c[1].toString() + ("月") + c[2] + ("日 ") + (DateUtils.formatTime(timeStr))
    }

    override fun getLayoutId(): Int = R.layout.activity_weather_detail

    /**
     * The view model comes from Koin's getViewModel.
     */
    override fun createViewModel(): WeatherViewModel =
        getViewModel<WeatherViewModel>()

    @SuppressLint("SetTextI18n")
    fun showContaminate(aqiValue: Int, aqiName: String, colorRes: Int) {


        // The level name comes first, followed by the number, with no separator: name "A" and
        // value 75 give "A75". colorRes must be a colour resource, because ContextCompat resolves
        // it.
        findViewById<TextView>(R.id.tv_contaminate).text =
            aqiName + aqiValue
        findViewById<TextView>(R.id.tv_contaminate).setTextColor(ContextCompat.getColor(this, colorRes))

    }
    /**
     * 降温天数与最低温详情
     */
    fun showMinTempSummary(list: List<MojiForecastBean>) {
        // minTemp starts at 0 only as a placeholder; the first entry always replaces it. An empty
        // list makes removeFirst throw before the loop starts.
        var minTemp = 0
        var minTempDate: String = ""
        var sumDay = 0

        var tempList = ArrayList(list)
        tempList.removeFirst()
        var coolingDays = mutableListOf<MojiForecastBean>()
        var tempEntity: MojiForecastBean? = null
        // Unlike the chart, the loop walks the full list, so the first entry can be the minimum
        // day and can serve as the baseline for the first cooling comparison.
        for (index in list.indices) {
            if (tempEntity == null) {
                tempEntity = list[index]
                minTemp = min(
                    tempEntity.tempDay!!.toInt(),
                    tempEntity.tempNight!!.toInt()
                )
                minTempDate = DateUtils.dateToStr(
                    DateUtils.strToDate(tempEntity.predictDate, "yyyy-MM-dd"),
                    "MM月dd日"
                )
            } else {
                // A day counts as cooling when its daytime temperature is at least 3 below the
                // previous day's. For example, 20 then 17 counts, while 20 then 18 does not.
                if ((tempEntity.tempDay!!.toInt() - list[index].tempDay!!.toInt()) >= 3) {
                    coolingDays.add(list[index])
                    sumDay++
                }
                // A day replaces the minimum only when its lower temperature is strictly lower, so
                // on a tie the earliest date is kept. For example, minimums of 12, 9 and 9 keep
                // the date of the first 9.
                if (minTemp - min(list[index].tempDay!!.toInt(), list[index].tempNight!!.toInt()) > 0) {
                    minTemp = min(
                        list[index].tempDay!!.toInt(),
                        list[index].tempNight!!.toInt()
                    )
                    minTempDate = DateUtils.dateToStr(
                        DateUtils.strToDate(list[index].predictDate, "yyyy-MM-dd"),
                        "MM月dd日"
                    )
                }
            }
            // Moves the baseline forward on every step, so each comparison is between consecutive
            // days.
            tempEntity = list[index]
        }
        findViewById<TextView>(R.id.tv_sumday).text = sumDay.toString() + ("天降温")
        findViewById<TextView>(R.id.tv_sumday_2).text =
            sumDay.toString()

        // Dates are shown as MM月dd日, taken from each day's yyyy-MM-dd predictDate.
        findViewById<TextView>(R.id.tv_min_time).text = "最低温将于$minTempDate" + ("前后出现")
        // Works like the rain listener: both flags are set on every tap, and the dialog opens only
        // when at least one cooling day was found.
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_sumday), object : ClickUtils.OnClickCallback {
            override fun onClick() {
                ActionRunner.runAction(this@WeatherDetailActivity) {
                    SpUtils.put("isFirst", true)
                    SpUtils.put("isFirst1", true)
                    if (sumDay != 0) {
                        WeatherRemindActivity.remindDialog(this@WeatherDetailActivity, coolingDays, cityInfo)
                    }
                }
            }
        })
        // Same threshold as the rain chart: 8 days after the first entry is dropped.
        if (tempList.size < 8) {
            findViewById<TempLineChartView>(R.id.linechartview).visibility = View.GONE
        } else {
            findViewById<TempLineChartView>(R.id.linechartview).visibility = View.VISIBLE
            findViewById<TempLineChartView>(R.id.linechartview).setData(tempList)
        }
    }
    /**
     * Builds a card from the item's own name, status and description plus the chosen icon and
     * background; nothing is added while liveIndexList is null.
     */
    fun addLiveIndex(indexItem: LiveItem, iconRes: Int, bgRes: Int) {
        liveIndexList?.add(
            CardItem(
                indexItem.name,
                indexItem.status,
                iconRes,
                bgRes,
                indexItem.desc
            )
        )
    }

    companion object {
        /**
         * Opens the detail of the given city; the city travels in the "city" extra.
         */
        fun start(fragment: Fragment, city: AlertInfo?) {
            // requireActivity throws if the fragment is not attached. initView reads the extra
            // back with getSerializableExtra.
            fragment.startActivity(Intent(fragment.requireActivity(), WeatherDetailActivity::class.java).putExtra("city", city))
        }
    }
}
