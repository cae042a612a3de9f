/*
 * Shows one city's weather page. updateStateView picks a no-network, no-city or content screen and
 * sends a view-model request with the page's province, city and district. The observer in
 * observeWeather hands each result to applyWeatherData, which handles an Exception or a
 * WeatherResponse from either the "hf" or the "moji" provider. The result fills the header, the
 * hourly chart, the daily trend and list, air quality, life-index cards and alerts through setters
 * that write straight into views. State kept in fields (alertInfo2, dailyForecasts, dailyPreview,
 * cardItems, mojiData, airQuality) is read later by click handlers and sheets. initViews wires
 * listeners and registers for EventBus scroll events from the parent OneTabFragment, and
 * onDestroyView unregisters.
 */
package com.weather.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.common.util.CityCache
import app.common.util.Levels
import app.common.util.Lists
import app.common.util.LogUtils
import app.common.util.SpUtils
import app.common.util.WeatherHelper
import app.config.click
import app.config.runIfNotNull
import app.data.cache.SourceCache
import app.extension.common.runAction
import app.location.DateUtils
import app.location.LunarCalendar
import app.location.StatusBarHelper
import app.location.ToastUtils
import app.location.ViewClickBinder
import app.location.core.AlertDisplay
import app.location.core.DisplayUtil
import app.location.core.WeatherIcons
import app.location.core.dp
import app.location.util.ScreenUtil
import app.ui.dialog.MojiAlertDialog
import app.web.ui.browser.WebActivity
import com.app.home.ui.city.dialog.LoadingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.bean.moji.FestivalData
import com.forecast.adapter.DailyForecastAdapter
import com.forecast.adapter.LiveIndexAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.lf.weather.knowcloud.R
import com.list.adapter.DailyAdapter
import com.list.adapter.HourlyAdapter
import com.model.bean.AirIndexItem
import com.model.bean.AlertInfo
import com.model.bean.CardItem
import com.model.bean.CitySelectEvent
import com.model.bean.DailyForecast
import com.model.bean.DailyItem
import com.model.bean.HourItem
import com.model.bean.moji.AirQuality
import com.model.bean.moji.HfData
import com.model.bean.moji.LiveItem
import com.model.bean.moji.MojiData
import com.model.bean.moji.MojiForecastBean
import com.model.bean.moji.WeatherResponse
import com.model.data.bean.AirQualityBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.ttgfhh.ausjz.WeatherViewModel
import com.ui.views.CityEntry
import com.ui.views.HeadlineTextView
import com.weather.app.base.BaseFragment
import com.weather.app.home.widget.AirIndexView
import com.weather.app.home.widget.HourScrollView
import com.weather.app.home.widget.HourlyChartView
import com.weather.app.home.widget.MoonSunView
import com.weather.app.home.widget.SunMoonView
import com.widgets.view.Weather15DayView
import core.utils.common.NetworkUtils
import helper.air.common.AirQualityLevel
import lib.ui.common.ViewColorHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import style.ext.core.TextColors
import ui.view.common.applyBackgroundColor
import ui.view.common.applyTextColor
import java.util.Date

/**
 * 天气首页Fragment
 *
 * Screen-level weather fragment; every setter calls requireView(), so none may run before
 * onCreateView or after onDestroyView, or it throws IllegalStateException.
 */
class HomeFragment : BaseFragment<WeatherViewModel>() {
    /**
     * Static helpers take the fragment as an argument, so they can read and write its private
     * fields (pageIndex, provinceName, dailyAirAdapter, alertInfo2) from outside an instance.
     * observeWeather and the click handlers call them with this@HomeFragment.
     */
    companion object {
        /**
         * Builds a page and copies the alert's names into fields. With a null alert the three
         * names become empty strings and info stays null, which updateStateView later shows as the
         * no-city screen. No Bundle arguments are used, so these values live only in this
         * instance's fields.
         */
        fun newInstance(position: Int, alert: AlertInfo?): HomeFragment {
            return HomeFragment().apply {
                setPosition(this, position)
                setAlertInfo(alert)
                setProvince(alert?.province ?: "")
                setCity(alert?.city ?: "")
                setDistrict(alert?.district ?: "")
            }
        }

        /**
         * Shows a CityPickDialog on the host activity's fragment manager, tagged with the entry's
         * name, isProvince flag and adcode joined together. The select listener is attached only
         * after show has been called.
         */
        fun openCityPicker(
            fragment: HomeFragment,
            entry: CityEntry,
            type: Int,
            item: DailyForecast
        ) {
            fragment.requireActivity().runIfNotNull { it ->
                val dialog = CityPickDialog()
                dialog.show(
                    it.supportFragmentManager,
                    entry.name + entry.isProvince + entry.adcode
                )
                dialog.setSelectListener(object : SelectCityListener {
                    override fun onCitySelect(province: String, city: String, area: String) {}
                })
            }
        }

        /**
         * pageIndex is written only here, and newInstance calls it before the fragment is
         * attached.
         */
        fun setPosition(fragment: HomeFragment, pos: Int) {
            fragment.pageIndex = pos
        }

        fun setHourlyPage(fragment: HomeFragment, pageIndex: Int, scrollY: Int, highlightedHour: Int) {
        }

        /**
         * Opens the hourly sheet for the clicked cell of any BaseQuickAdapter. The clicked item is
         * cast to HourItem inside runCatching. A click on an adapter holding other types, such as
         * the CardItem grid from initLiveIndex, gives null there, and isNight falls back to false
         * instead of throwing.
         */
        fun openHourDetail(
            fragment: HomeFragment,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            fragment.requireActivity().runIfNotNull { it ->
                val dialog = HourlyForecastSheetDialog()
                val isNight = runCatching { adapter.getItem(position) as HourItem }
                    .getOrNull()?.icon?.let { iconRes ->
                        WeatherType.NightSprite?.nightIcon?.let { true }
                    } ?: false
                // The sheet gets the list built by makeHourDataList for that flag, the clicked
                // position, and WeatherType.LightRain's label, or an empty string when that is
                // null.
                dialog.show(it, makeHourDataList(isNight), position, WeatherType.LightRain?.label ?: "")
            }
        }

        /**
         * These getters return the names set by newInstance or by the setters; all three are empty
         * strings when the page was built without an alert.
         */
        fun getProvince(fragment: HomeFragment): String = fragment.provinceName

        fun getCity(fragment: HomeFragment): String = fragment.cityName

        fun getDistrict(fragment: HomeFragment): String = fragment.districtName

        fun setCityCode(fragment: HomeFragment, adCode: String) {
        }

        /**
         * Returns the field itself, which stays null until a life-index group has been parsed.
         */
        fun getDayItems(fragment: HomeFragment): List<CardItem>? = fragment.cardItems

        fun getWeekAdapter(fragment: HomeFragment): DailyAdapter? = fragment.dailyAirAdapter

        fun getCurrentWeather(fragment: HomeFragment): AlertInfo? = fragment.alertInfo2

        /**
         * Expands the parent's app bar to an offset of 170dp converted to pixels, jumps the
         * NestedScrollView to its top with fullScroll(FOCUS_UP) and then disables scrolling in the
         * parent. The cast throws ClassCastException when the parent is not a OneTabFragment, and
         * NullPointerException when there is no parent.
         */
        fun scrollToTop(fragment: HomeFragment, view: View) {
            (fragment.parentFragment as OneTabFragment)
                .setAppBarOffset(DisplayUtil.dp2px(170f), 0)
            fragment.findView<NestedScrollView>(R.id.nestedScrollView)
                .fullScroll(View.FOCUS_UP)

            (fragment.parentFragment as OneTabFragment)
                .setScrollEnabled(false)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    private val handler = Handler(Looper.getMainLooper())
    private val pendingItems = ArrayList<Any>()
    /**
     * Scroll threshold in pixels for onScrollChanged. initViews sets it to a third of the screen
     * width, and it stays 0 until then.
     */
    private var columnWidth: Float = 0f
    private val airIndexItems = ArrayList<AirIndexItem>()
    private var airQuality: AirQuality? = null

    /**
     * Hourly rows that each provider branch of applyWeatherData rebuilds from scratch and
     * setupHourlyList reads. It is null until the first response that has hourly data.
     */
    var dailyItems: MutableList<DailyItem>? = null
    var dailyAdapter: DailyForecastAdapter? = null//15天天气列表adapter
    /**
     * The full daily list, as many days as the provider sends. The trend view, the list adapter,
     * show15DayList and the sheets opened from observeWeather all share it.
     */
    var dailyForecasts: MutableList<DailyForecast>? = null
    /**
     * Set to true at the end of a WeatherResponse that hit neither an early return nor an
     * exception. Nothing in this class resets it.
     */
    private var dataLoaded = false

    /**
     * The first six entries of dailyForecasts, which showFifteenDayList loads into the collapsed
     * list.
     */
    var dailyPreview: MutableList<DailyForecast>? = null
    private var dailyAirAdapter: DailyAdapter? = null
    private var hfData: HfData? = null
    /**
     * Gates the loading dialog in requestWeather. setUserVisibleHint copies the visibility into
     * it, and observeWeather sets it to true after each response that carries data.
     */
    private var hourlyLoaded  = false
    /**
     * Life-index cards shown by initLiveIndex. addIndexCard, addFestival and addForecast add
     * nothing while it is null, so each parsing pass assigns a fresh list before adding.
     */
    var cardItems: MutableList<CardItem>? = null
    private var latestMojiData: MojiData? = null
    /**
     * The page's city record. updateCurrentWeather writes the parsed current conditions into it,
     * and several paths dereference it with !!, so a page built without an alert fails on those
     * paths.
     */
    private var alertInfo2: AlertInfo? = null

    private var pageIndex = 0
    private var airQuality2: AirQualityBean? = null
    var loadingDialog: LoadingDialog? = null

    /**
     * Keeps observeWeather from attaching a second observer to the same LiveData.
     */
    private var weatherObserved = false
    private var provinceName: String = ""
    private var cityName: String = ""
    var mojiData: MojiData? = null
    /**
     * onScrollChanged treats true as "the last state posted was the scrollUp side". Starting true
     * means the first crossing of the threshold posts scrollDown.
     */
    private var isFirstLoad: Boolean = true

    var airQualityBean: AirQualityBean? = null
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    var datas = listOf<CardItem>()
    var info: AlertInfo? = null  // 当前刷新的对象
    var hasLoadedOnce = false  // 标志：是否已经加载过数据
    var dailyList = listOf<DailyForecast>()//15天天气列表数据

    private var districtName = ""
    private var firstLoad = true

    /**
     * Koin gives the view model, kept by this fragment.
     */
    override fun createPresenter(): WeatherViewModel {
        return getViewModel()
    }

    /**
     * Both fields get the same reference and must be set together: updateStateView checks info,
     * while the data paths read alertInfo2.
     */
    fun setAlertInfo(alert: AlertInfo?) {
        info = alert
        alertInfo2 = alert
    }

    fun setProvince(province: String) {
        provinceName = province
    }

    fun setCity(city: String) {
        cityName = city
    }

    fun setDistrict(district: String) {
        districtName = district
    }

    /**
     * A null alert does nothing, which is how observeWeather's branch without moji data ends.
     */
    fun showAlert(alert: AlertInfo?) {
        alert?.let { AlertDisplay.showAlert(it, false) }
    }

    fun getCurrentWeather(): AlertInfo? = alertInfo2

    // An hf index is a card like a festival: shown only on its own day.
    fun addIndexCard(bean: FestivalData, icon: Int) = addFestival(bean, icon)

    /**
     * Writes to tv_city_weather_tem, not to the today views. Both provider branches pass the
     * current temperature with a trailing degree sign, for example "23°".
     */
    fun setTemperatureText(text: String) = setCityWeatherTemperature(text)

    // Posts a scroll event only when the scroll position crosses the threshold
    private fun onScrollChanged(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // With a 1080-pixel-wide screen the threshold is 360. Scrolling to 400 posts scrollDown
        // once and clears the flag, and returning to 300 posts scrollUp once; further events on
        // the same side post nothing. scrollY is promoted to Float for the comparison, so exactly
        // 360 counts as the scrollUp side.
        if (scrollY <= columnWidth) {
            if (!isFirstLoad) {
                EventBus.getDefault().post(CitySelectEvent(1, "scrollUp"))
                isFirstLoad = true
            }
        } else if (isFirstLoad) {
            EventBus.getDefault().post(CitySelectEvent(1, "scrollDown"))
            isFirstLoad = false
        }
    }

    private fun onReloadClick(view: View) {
        // loadData always passes true on to updateStateView.
        loadData()
    }

    /**
     * smoothScrollTo animates, unlike the companion version, which jumps and also changes the
     * parent's app bar. view is null after onDestroyView, and casting that null throws.
     */
    private fun scrollToTop() {
        (view?.findViewById<View>(R.id.nestedScrollView) as NestedScrollView).smoothScrollTo(0, 0)
    }

    /**
     * Dispatches on the observed value. Null returns after dismissing the loading dialog, and an
     * Exception shows the error screen. A WeatherResponse is routed by weatherProvider ("hf" or
     * "moji"); any other value only swaps the layouts, caches the default city and sets
     * dataLoaded. Every step writes straight into views. Any exception thrown inside, such as a !!
     * on a missing field or parseInt on non-numeric text, lands in the catch at the end.
     */
    private fun applyWeatherData(
        fragment: HomeFragment,
        o: Any?
    ) {
        try {
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog?.dismiss()
            }
            // Null only dismisses the dialog, so the previous content stays on screen.
            if (o == null) {
                return
            } else {
                // The Exception case reuses the net-error layout and its artwork but shows a
                // service-error message and makes the retry button visible.
                if (o is Exception) {
                    (fragment.findView(R.id.refreshLayout) as SmartRefreshLayout).visibility =
                        View.GONE
                    (fragment.findView(R.id.ll_net_error) as RelativeLayout).visibility =
                        View.VISIBLE
                    (fragment.findView(R.id.ll_net_error) as RelativeLayout).setBackgroundResource(
                        R.mipmap.bg_net_error
                    )
                    (fragment.findView(R.id.iv_error) as ImageView).setImageResource(
                        R.mipmap.ic_net_error
                    )
                    (fragment.findView(R.id.tv_net_error) as TextView).text = "服务异常，请稍后重试"
                    (fragment.findView(R.id.tv_try_again) as TextView).visibility = View.VISIBLE
                } else {
                    // A response first swaps from the error layout back to the refresh layout, so
                    // a successful reload clears an earlier error screen.
                    if (o is WeatherResponse) {
                        (fragment.findView(R.id.refreshLayout) as SmartRefreshLayout).visibility =
                            View.VISIBLE
                        (fragment.findView(R.id.ll_net_error) as RelativeLayout).visibility =
                            View.GONE
                        // Only the default city is cached through WeatherHelper.saveWeather, keyed
                        // by its most specific non-empty name: district, else city, else province.
                        // For example, district "" and city "X" stores under "X". The isLocation
                        // flag is passed along.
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
                        // SourceCache gets 0 for hf here, and the moji branch sets 1.
                        if (o.weatherProvider == "hf") {
                            // The source is set before the null check on hfData, so it
                            // changes even when the method returns early just below.
                            SourceCache.instance().setSource(0)
                            LogUtils.d("HF天气数据空气质量" + o.hfData?.airquality.toString())
                            // A response without hfData returns here, leaving dataLoaded unchanged
                            // and every view from the previous load in place.
                            if (o.hfData == null) {
                                return
                            }
                            fragment.hfData = o.hfData
                            fragment.airQualityBean = o.hfData?.airquality
                            // Current conditions feed updateCurrentWeather with type 1. The range
                            // uses day 0's minimum and maximum, converted and then truncated by
                            // toInt. 50 and 77 give 18/1.8 = 10 and 45/1.8 = 25, shown as
                            // "10°～25°". Truncation is toward zero, so 30 gives -1.11 and then -1.
                            if (o.hfData?.currentconditions != null && !o.hfData?.currentconditions.isNullOrEmpty()) {
                                val icon =
                                    o.hfData?.currentconditions?.get(0)?.weatherIcon!!
                                // HF temperatures come in Fahrenheit and are shown in Celsius
                                val range = buildString {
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
                                val status = o.hfData?.currentconditions?.get(0)?.weatherText
                                // airValue is day 0's first airAndPollen value. A missing list
                                // throws at !!, and the whole load falls into the catch.
                                val airValue = o.hfData?.forecastsDaily?.dailyForecasts?.get(
                                    0
                                )!!.airAndPollen!![0].value
                                fragment.updateCurrentWeather(
                                    1,
                                    icon, range, status, airValue, ""
                                )
                            }
                            // Without an hf air-quality bean both air widgets are hidden.
                            // Otherwise index drives every argument. A null index shows the
                            // literal text "null" while the level helpers get 0.
                            if (fragment.airQualityBean != null) {
                                (fragment.findView(R.id.tv_city_weather_air) as TextView).visibility = View.VISIBLE
                                (fragment.findView(R.id.ll_contaminate) as LinearLayout).visibility = View.VISIBLE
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
                                    WeatherHelper.aqiAdvice(
                                        fragment?.airQualityBean?.index
                                        ?: 0
                                    )
                                )
                                // updateContaminate gets the raw index as the number and
                                // WeatherHelper.formatText of it as the label. The colour and icon
                                // come from Levels applied to that label.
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
                            // Only alerts[0] and its area[0] are read. A non-empty area list gives
                            // the area text, which becomes the headline and also fills and shows
                            // tv_weather_alert. Otherwise the daily headline text is used and the
                            // alert strip is hidden.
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
                            // Each hourly entry becomes a DailyItem with type 1. time is the
                            // two-digit hour of its ISO-8601 offset timestamp, so a 14:05 reading
                            // gives "14". tem stays an untruncated Celsius Double, and windLevel
                            // is the text of Levels.toWindLevel on the speed truncated to Int. A
                            // missing temperature or wind speed throws at !! and stops the load.
                            if (o.hfData?.forecastsHourly != null && !o.hfData?.forecastsHourly.isNullOrEmpty()) {
                                fragment.dailyItems = ArrayList()
                                for (item in o.hfData?.forecastsHourly!!) {
                                    val airIndexItem = DailyItem()
                                    airIndexItem.time = DateUtils.dateToStr(
                                        DateUtils.strToDate(
                                            item.dateTime,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH"
                                    )
                                    airIndexItem.tem = (item.temperature?.value!!.minus(
                                        32
                                    ) / 1.8)
                                    airIndexItem.weather = item.iconPhrase
                                    airIndexItem.windLevel =
                                        Levels.toWindLevel(
                                            item.wind?.speed?.value?.toInt()!!
                                        ).toString()
                                    airIndexItem.windDirection =
                                        item.wind?.direction?.localized
                                    airIndexItem.weatherIcon = item.weatherIcon
                                    airIndexItem.type = 1
                                    fragment.dailyItems!!.add(airIndexItem)
                                }
                                // setupHourlyList reads the dailyItems field, so it must run after
                                // the loop has filled it.
                                fragment.setupHourlyList()
                            }
                            // Sunrise and sunset come from day 0, formatted to HH:mm. Today reads
                            // index 0 and tomorrow index 1. A daily list with a single day throws
                            // IndexOutOfBoundsException at the tomorrow calls, and the load ends
                            // in the catch.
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
                                // Today's range is "min~max°" with one degree sign: 50 and 77 give
                                // "10~25°". Tomorrow's below uses the "min°/max°" form, such as
                                // "12°/26°".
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
                                // The today and tomorrow air values are day 0's and day 1's first
                                // airAndPollen entries. The daily list, the trend view and the
                                // list tab are rebuilt only inside this check. An hf response
                                // without pollen data on day 0 leaves the previous daily content
                                // on screen.
                                if (o.hfData?.forecastsDaily?.dailyForecasts?.get(0)?.airAndPollen != null && !o.hfData?.forecastsDaily?.dailyForecasts?.get(
                                        0
                                    )?.airAndPollen.isNullOrEmpty()
                                ) {
                                    fragment.setTodayAir(
                                        WeatherHelper.formatText(o.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value),
                                        Levels.toLevelText(
                                            WeatherHelper.formatText(
                                                o.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value
                                            )
                                        )
                                    )
                                    fragment.setTomorrowAir(
                                        WeatherHelper.formatText(o.hfData?.forecastsDaily?.dailyForecasts!![1].airAndPollen!![0].value),
                                        Levels.toLevelText(
                                            WeatherHelper.formatText(
                                                o.hfData?.forecastsDaily?.dailyForecasts!![1].airAndPollen!![0].value
                                            )
                                        )
                                    )
                                    // The two section titles get this provider's wording before
                                    // the list is rebuilt.
                                    fragment.dailyForecasts = ArrayList()
                                    (fragment.findView(R.id.tv_15day_title) as AppCompatTextView).text =
                                        "10日预报"
                                    (fragment.findView(R.id.tv_15day_list_title) as TextView).text =
                                        "查看10天天气"
                                    // Each day maps to a DailyForecast with type 1. tempDay is the
                                    // converted, truncated maximum and tempNight the minimum. The
                                    // icons, wind speed and first pollen value are required
                                    // through !!, so any day missing one of them aborts the whole
                                    // load.
                                    for (daily in o.hfData?.forecastsDaily?.dailyForecasts!!) {
                                        val forecast = DailyForecast()
                                        forecast.time = daily.date
                                        forecast.weekDay = DateUtils.getWeekDay(daily.date)
                                        forecast.weatherDay = daily?.day?.iconPhrase
                                        forecast.weatherNight = daily?.night?.iconPhrase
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
                                        forecast.airLevel =
                                            WeatherHelper.formatText(daily.airAndPollen!![0].value)
                                        forecast.type = 1
                                        fragment.dailyForecasts!!.add(forecast)
                                    }
                                    // The preview keeps the first six days in order, and the loop
                                    // runs over the rest without adding. With four days the
                                    // preview holds all four.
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
                                    // Lists.bind links the trend view with the rv15Day
                                    // RecyclerView. showTrendTab then shows the chart and hides
                                    // the list, and showFifteenDayList loads the six-day preview
                                    // into dailyAdapter.
                                    Lists.bind(
                                        (fragment.findView(R.id.weather15DayView) as Weather15DayView),
                                        (fragment.findView(R.id.rv15Day) as RecyclerView)
                                    )
                                    fragment.showTrendTab()
                                    fragment.showFifteenDayList()
                                }
                            }
                            // The current temperature is the metric value truncated to Int, so
                            // 23.8 gives "23°", and a null value appends "null". The message time
                            // turns the observation timestamp into the month-day-time pattern with
                            // the publish suffix.
                            if (o.hfData?.currentconditions != null && !o.hfData?.currentconditions.isNullOrEmpty()) {
                                fragment.setTemperatureText(buildString {
                                    append(
                                        o.hfData?.currentconditions!![0].temperature?.metric?.value?.toInt()
                                    )
                                    append('°')
                                })
                                fragment.setCityWeatherText(o.hfData?.currentconditions!![0].weatherText)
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
                            // Index cards start from a new list. Only the ids listed in the when
                            // get a card, each with its own icon, and other ids are skipped.
                            // addIndexCard forwards to addFestival, which keeps a card only when
                            // the index's date is today. initLiveIndex then rebinds the grid.
                            if (o.hfData?.indices != null && !o.hfData?.indices.isNullOrEmpty()) {
                                fragment.cardItems = ArrayList()
                                for (bean in o.hfData?.indices!!) {
                                    when (bean.id) {
                                        40 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                R.mipmap.ic_index_00b3
                                            )
                                        }

                                        29 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                R.mipmap.ic_index_0012
                                            )
                                        }

                                        25 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                R.mipmap.ic_index_0004
                                            )
                                        }

                                        23 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                R.mipmap.ic_index_0065
                                            )
                                        }

                                        13 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                R.mipmap.ic_index_0081
                                            )
                                        }

                                        12 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                R.mipmap.ic_index_00b7
                                            )
                                        }

                                        11 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                R.mipmap.ic_index_00b4
                                            )
                                        }

                                        -2 -> {
                                            fragment.addIndexCard(
                                                bean,
                                                R.mipmap.ic_index_0098
                                            )
                                        }
                                    }
                                }
                                fragment.initLiveIndex()
                            }
                        } else if (o.weatherProvider == "moji") {
                            // Unlike the hf branch, the log line comes before the null check. A
                            // response without mojiData returns with the previous views untouched.
                            LogUtils.d("MJ天气数据空气质量" + o.mojiData?.aqi.toString())
                            if (o.mojiData == null) {
                                return
                            }
                            // In this branch the source is set only after mojiData is known
                            // to be non-null, unlike the HF branch.
                            SourceCache.instance().setSource(1)
                            // Both values are kept on the fragment. observeWeather reads
                            // airQuality for the format button and the air sheet, and
                            // showAirQuality at the end of this branch reads the same aqi.
                            fragment.mojiData = o.mojiData
                            fragment.airQuality = o.mojiData?.aqi
                            // alertInfo2!! throws when the page has no city record, and the load
                            // ends in the catch. The location page's raw data is stored as JSON
                            // under the key "mojiData".
                            if (fragment.alertInfo2!!.isLocation) {
                                SpUtils.put(
                                    "mojiData",
                                    Gson().toJson(fragment.mojiData)
                                )
                            }
                            // When at least two cities are saved, this page's data is also stored
                            // under "secondMojiData" if its name equals the second saved city's
                            // name. Both names use the same fallback: district, else city, else
                            // province. A saved city with district "A" matches a page whose
                            // district is "A", whatever the other fields hold.
                            if (CityCache.getCities().size >= 2) {
                                val secondCityName =
                                    if (!TextUtils.isEmpty(
                                            CityCache.getCities()[1].district
                                        )
                                    ) {
                                        CityCache.getCities()[1].district
                                    } else if (!TextUtils.isEmpty(
                                            CityCache.getCities()[1].city
                                        )
                                    ) {
                                        CityCache.getCities()[1].city
                                    } else {
                                        CityCache.getCities()[1].province ?: ""
                                    }
                                val pageCityName =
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
                                if (secondCityName == pageCityName) {
                                    SpUtils.put(
                                        "secondMojiData",
                                        Gson().toJson(fragment.mojiData)
                                    )
                                }
                            }

                            // Everything from the summary to the daily list depends on a non-empty
                            // forecast list. It reads index 1 as today and index 2 as tomorrow, so
                            // fewer than three entries throws and the load ends in the catch. The
                            // range takes the min and max of the night and day temperatures, so
                            // tempDay "28" and tempNight "19" give "19~28°" whichever field holds
                            // the higher value.
                            if (o.mojiData?.forecast != null && !o.mojiData?.forecast.isNullOrEmpty()) {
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
                                // The sun view and the moon view both get today's entry, while
                                // updateFifteenDayStats gets the whole list including index 0.
                                fragment.setSunMoon(o.mojiData?.forecast!![1])
                                fragment.showMoonSun(o.mojiData?.forecast!![1])
                                fragment.updateFifteenDayStats(o.mojiData!!.forecast!!)
                                // condition!! throws here when the response has no condition
                                // object.
                                fragment.updateLunarDate(o.mojiData!!.condition!!.updatetime)
                                fragment.setTodayWeather(o.mojiData?.forecast!![1].conditionDay)
                                fragment.setTomorrowWeather(o.mojiData?.forecast!![2].conditionDay)
                                // Icons go through WeatherHelper.toMojiIcon after parseInt of
                                // conditionIdDay. An empty id throws NumberFormatException here,
                                // unlike the daily loop below, which maps blank ids to 0.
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
                                // Tomorrow uses the "min°/max°" form: tempNight "17" and tempDay
                                // "26" give "17°/26°".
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
                                // The today and tomorrow air labels need at least five aqiForecast
                                // entries, although only indices 1 and 2 are read. With fewer,
                                // both labels are set to GONE and their text is left as it was.
                                if (o.mojiData?.aqiForecast != null && !o.mojiData?.aqiForecast.isNullOrEmpty() && o.mojiData?.aqiForecast!!.size >= 5) {
                                    fragment.setTodayAir(
                                        WeatherHelper.formatText(o.mojiData?.aqiForecast!![1].value),
                                        Levels.toLevelText(
                                            WeatherHelper.formatText(
                                                o.mojiData?.aqiForecast!![1].value
                                            )
                                        )
                                    )
                                    fragment.setTomorrowAir(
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
                                // Each forecast day maps with type 2. Blank temperature or
                                // condition-id strings become 0 instead of throwing, while
                                // non-blank text that is not an integer still throws
                                // NumberFormatException from toInt.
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
                                    dailyForecast.weatherDay = daily.conditionDay
                                    dailyForecast.weatherNight = daily.conditionNight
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
                                    dailyForecast.type = 2
                                    fragment.dailyForecasts!!.add(dailyForecast)
                                }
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
                            // The air widgets show only when aqi has a non-empty value, and that
                            // value goes through parseInt in every argument. "75" gives 75, but a
                            // decimal such as "75.5" throws NumberFormatException and the load
                            // ends in the catch.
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
                                    ),WeatherHelper.aqiAdvice(   Integer.parseInt(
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
                            // With an alert, the first alert's content becomes the headline and
                            // tv_weather_alert shows its name with the warning suffix. A
                            // MojiAlertDialog opens on every such result for the page's most
                            // specific place name. Without an alert, the condition tips become the
                            // headline.
                            if (o.mojiData?.alert != null && !o.mojiData?.alert.isNullOrEmpty()) {
                                fragment.setHeadline(o.mojiData?.alert!![0].content)
                                (fragment.findView(R.id.tv_weather_alert) as TextView).visibility = View.VISIBLE
                                (fragment.findView(R.id.tv_weather_alert) as TextView).text =
                                    "${o.mojiData?.alert!![0].name}预警"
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
                                fragment.setHeadline(fragment.mojiData?.condition?.tips)
                                (fragment.findView(R.id.tv_weather_alert) as TextView).visibility = View.GONE
                            }
                            // Humidity, UV, pressure and wind each update only when their string
                            // is non-empty, so a missing field keeps the previous text. Humidity
                            // shows as, for example, "65%", with a description from formatHumidity
                            // of the parsed integer.
                            if (!TextUtils.isEmpty(o.mojiData?.condition?.humidity)) {
                                fragment.setHumidity(
                                    "${o.mojiData?.condition?.humidity}%",
                                    WeatherHelper.formatHumidity(Integer.parseInt(o.mojiData?.condition?.humidity))
                                )
                            }
                            // The UV value is parsed as an integer for both the value text and the
                            // level text, so a decimal string throws.
                            if (!TextUtils.isEmpty(o.mojiData?.condition?.uvi)) {
                                fragment.setUv(
                                    WeatherHelper.formatUv(Integer.parseInt(o.mojiData?.condition?.uvi)),
                                    WeatherHelper.formatUvLevel(Integer.parseInt(o.mojiData?.condition?.uvi))
                                )
                            }
                            // Pressure shows as, for example, "1013 hpa". Its description uses the
                            // value parsed as a Double, so decimals are accepted here.
                            if (!TextUtils.isEmpty(o.mojiData?.condition?.pressure)) {
                                fragment.setQyInfo(
                                    "${o.mojiData?.condition?.pressure} hpa",
                                    WeatherHelper.formatPressure(o.mojiData?.condition?.pressure!!.toDouble())
                                )
                            }
                            // Both direction and level must be non-empty. The text joins
                            // direction, level and the level unit, and the level is also parsed as
                            // an Int for formatWind.
                            if (!TextUtils.isEmpty(o.mojiData?.condition?.windDir) && !TextUtils.isEmpty(
                                    o.mojiData?.condition?.windLevel
                                )
                            ) {
                                fragment.setWind(
                                    buildString {
                                        append(o.mojiData?.condition?.windDir)
                                        append(o.mojiData?.condition?.windLevel)
                                        append('级')
                                    },
                                    WeatherHelper.formatWind(o.mojiData?.condition?.windLevel!!.toInt())
                                )
                            }
                            // Hourly rows use type 2, and a blank temperature becomes 0.0. The
                            // row's icon is iconDay when WeatherHelper.isDaytime returns true for
                            // the row's updatetime against the condition's sunrise and sunset, and
                            // iconNight otherwise; a blank chosen icon becomes 0. condition!!
                            // throws here when condition is missing.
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
                            // Sunrise and sunset parse the plain "yyyy-MM-dd HH:mm:ss" form, not
                            // the ISO form of the hf branch, and are skipped when empty.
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
                            // condition?.temp may be null, and appending it then gives "null°".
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
                            if (!TextUtils.isEmpty(fragment.mojiData?.condition?.icon)) {
                                WeatherHelper.isDaytime(
                                    o.mojiData?.condition!!.sunRise,
                                    o.mojiData?.condition!!.sunSet,
                                    o.mojiData?.condition!!.updatetime,
                                    "yyyy-MM-dd HH:mm:ss"
                                )
                                fragment.mojiData?.condition?.icon!!.toInt()
                            }
                            // Card items are reset for each non-empty group, and initLiveIndex
                            // runs once per group. With several groups, the last group's cards are
                            // the ones kept.
                            if (o.mojiData?.liveIndex != null && !o.mojiData?.liveIndex.isNullOrEmpty()) {
                                for ((key, value) in o.mojiData?.liveIndex!!) {
                                    if (!value.isEmpty()) {
                                        fragment.cardItems = ArrayList()
                                        for (item in value) {
                                            // Most codes become cards through addForecast with
                                            // their own icon and background. Codes 32 and 18 build
                                            // a CardItem directly with a fixed title instead of
                                            // the item's name. Unlisted codes are skipped.
                                            when (item.code) {
                                                12 -> {
                                                    fragment.addForecast(
                                                        item,
                                                        R.mipmap.ic_index_0004,
                                                        R.mipmap.bg_index_0077
                                                    )
                                                }

                                                5 -> {
                                                    fragment.addForecast(
                                                        item,
                                                        R.mipmap.ic_index_0015,
                                                        R.mipmap.bg_index_00b9
                                                    )
                                                }

                                                14 -> {
                                                    fragment.addForecast(
                                                        item,
                                                        R.mipmap.ic_index_0016,
                                                        R.mipmap.bg_index_00ba
                                                    )
                                                }

                                                20 -> {
                                                    fragment.addForecast(
                                                        item,
                                                        R.mipmap.ic_index_0005,
                                                        R.mipmap.bg_index_007a
                                                    )
                                                }

                                                21 -> {
                                                    fragment.addForecast(
                                                        item,
                                                        R.mipmap.ic_index_0017,
                                                        R.mipmap.bg_index_00bb
                                                    )
                                                }

                                                32 -> {
                                                    fragment.cardItems?.add(
                                                        CardItem(
                                                            "过敏指数",
                                                            item.status,
                                                            R.mipmap.ic_index_0003,
                                                            R.mipmap.bg_index_0064,
                                                            item.desc
                                                        )
                                                    )
                                                }

                                                // Code 28 adds no card and writes into the tv_dy
                                                // views instead. When several groups contain it, the
                                                // last one wins.
                                                28 -> {
                                                    (fragment.findView(R.id.tv_dy) as TextView).text =
                                                        item.status
                                                    (fragment.findView(R.id.tv_dy_detail) as TextView).text =
                                                        item.desc
                                                }

                                                26 -> {
                                                    fragment.addForecast(
                                                        item,
                                                        R.mipmap.ic_index_0012,
                                                        R.mipmap.bg_index_00a3
                                                    )
                                                }

                                                18 -> {
                                                    fragment.cardItems?.add(
                                                        CardItem(
                                                            "污染指数",
                                                            item.status,
                                                            R.mipmap.ic_index_001d,
                                                            R.mipmap.bg_index_00c8,
                                                            item.desc
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        fragment.initLiveIndex()
                                    }
                                }
                            }
                            // showAirQuality runs for every moji response that passed the null
                            // check, even when aqi is null; each pollutant then shows 0.
                            fragment.showAirQuality(o.mojiData!!.aqi)
                        }
                        // Reached after either branch, and also after an unknown provider value.
                        fragment.dataLoaded = true
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the steps above ends here. The dialog is dismissed and the error
            // screen is shown, while views filled before the failure keep their new values behind
            // it.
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

    /**
     * Pairs with the registration in initViews. The isRegistered guard lets this run even when
     * registration never happened.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Publishes alertInfo2 to the view model on every call, then attaches the result observer
     * once. The observer runs applyWeatherData first. Only a WeatherResponse carrying data from at
     * least one provider gets the follow-up work: format button, city name, alerts, header date,
     * daily air list, week sheet, moon-phase data and background animation.
     */
    @SuppressLint("SetTextI18n")
    override fun observeWeather() {
        val viewModel = getPresenter()
        // The pages opened from this one (detail, trend, list) are handed this page's city.
        viewModel.allWeatherInfo.value = alertInfo2
        // The weather data is only observed once per fragment instance
        if (weatherObserved) return
        weatherObserved = true
        // The fragment itself is the lifecycle owner, so the observer stays attached across view
        // recreation until the fragment is destroyed.
        viewModel.getWeatherResult().observe(this) { weatherResponse ->
            if (weatherResponse == null) {
                // A null result shows a toast and requests again with the loading flag, so each
                // null result triggers another request.
                TopToast.showSuccess(requireActivity(), getString(R.string.network_request_abnormal), 1500)
                requestWeather(true)
                return@observe
            }
            // The page is filled from the result, an Exception (error screen) or a WeatherResponse.
            applyWeatherData(this@HomeFragment, weatherResponse)

            // An Exception result stops here, after applyWeatherData has shown the error screen.
            val data = weatherResponse as? WeatherResponse ?: return@observe
            if (data.mojiData == null && data.hfData == null) {
                TopToast.showSuccess(requireActivity(), getString(R.string.data_not_found), 1500)
                return@observe
            }

            // The moji air quality (set by applyWeatherData) decides whether the format button shows.
            // The cast assumes this fragment always sits inside a OneTabFragment. Any other parent
            // throws ClassCastException.
            val oneTabFragment = parentFragment as OneTabFragment
            oneTabFragment.toggleFormatButtonVisibility(airQuality != null)

            val alert = data.mojiData?.alert

            // weatherCity gets the district name this page holds, read through the companion
            // getter.
            alertInfo2!!.weatherCity = getDistrict(this@HomeFragment)

            // Only moji alerts reach AlertUtil; for hf data alert is null here.
            alert?.let { AlertUtil.INSTANCE.updateAlert(it) }

            // The stored MojiData is what the moon-phase step below reads.
            latestMojiData = data.mojiData

            val oneTabFragment2 = parentFragment as OneTabFragment
            val response = data.mojiData
            // The header text is built as "<today> | <week of today's forecast>", for example "Today |
            // Mon".
            oneTabFragment2.let { "${it.getToday()} | ${response?.forecast?.getOrNull(1)?.week ?: ""}".setText(it.tv_today)
            }

            // setData gets the dailyForecasts reference built by applyWeatherData, and the click
            // listener is replaced on each result.
            dailyAirAdapter?.setData(dailyForecasts)

            // A row click opens AirSheetDialog with the moji aqi, the whole daily list and the
            // clicked position.
            dailyAirAdapter?.setOnItemClickListener { adapter, view, position ->
                val oneTabFragment3 = parentFragment as OneTabFragment
                oneTabFragment3.let { fragmentActivity ->
                    fragmentActivity.let { it ->
                        runIfNotNull(it, object : Callback<FragmentActivity> {
                            override fun run(it: FragmentActivity) {
                                AirSheetDialog().show(it, airQuality, dailyForecasts, position)
                            }
                        })
                    }
                }
            }
            // When a parent fragment exists, each result sets hourlyLoaded and opens the week
            // forecast sheet titled "province·city", for example "A·B", with the page record and
            // the daily list.
            parentFragment?.let { pf ->
                val adapter = getWeekAdapter(this@HomeFragment)
                hourlyLoaded = true
                val weekItems = getDayItems(this@HomeFragment)
                pf.let { it ->
                    WeekForecastSheetDialog()
                        .show(it, getProvince(this@HomeFragment) + "·" + getCity(this@HomeFragment), getCurrentWeather(this@HomeFragment), dailyForecasts)
                }
            }

            // The local copy of the field lets the null check smart-cast.
            val latestMojiData = latestMojiData
            if (latestMojiData != null) {
                // Index 1 is today in the moji forecast. A missing entry or missing icon skips
                // the moon-phase update.
                val moonPhaseUrl = latestMojiData.forecast?.getOrNull(1)?.dayDetail?.moonPhaseIcon
                if (moonPhaseUrl != null) {
                    val moonIconRes = WeatherIcons.getMoonIconRes(moonPhaseUrl)
                    if (moonIconRes != null) {
                        moonIconRes.tag = moonPhaseUrl
                        alertInfo2?.let { data ->
                            val tomorrowMaxTem = data.cityWeather.maxTem
                            data.cityWeather.maxTem = moonIconRes.toString()
                            val tomorrowMinTem = data.cityWeather.minTem
                            data.cityWeather.minTem = moonIconRes.toString()
                            data.upDateCityWeather(data)
                        }
                    }
                }
                // With moji data, the page record is shown again through AlertDisplay, including
                // the cityWeather values written just above. Without it, showAlert(null) does
                // nothing.
                AlertDisplay.showAlert(alertInfo2!!, false)
            } else {
                showAlert(null)
            }

            // The background animation uses the icon id that updateCurrentWeather stored on
            // alertInfo2 during applyWeatherData.
            val canvasHelper = CanvasWeatherAnimationHelper(findView(R.id.process) as CanvasMistView)
            canvasHelper.setWeatherType(alertInfo2!!.iconId)
            canvasHelper.start()
        }
    }

    /**
     * Copies the summary onto alertInfo2 and shows it. type is 1 from the hf branch and 2 from the
     * moji branch. tem is empty for hf and the moji current temperature string otherwise. With a
     * null alertInfo2 every step is skipped.
     */
    fun updateCurrentWeather(
        type: Int,
        icon: Int,
        range: String,
        status: String?,
        airQuality: Int,
        tem: String?
    ) {
        alertInfo2?.type = type
        alertInfo2?.iconId = icon
        alertInfo2?.weatherStatus = status
        alertInfo2?.weatherRange = range
        alertInfo2?.airQuality = airQuality
        alertInfo2?.tem = tem
        alertInfo2?.let { AlertDisplay.showAlert(it, false) }
    }

    /**
     * showLoading must not be null because of the !!. The dialog appears only when hourlyLoaded is
     * also true, so a page not yet marked visible requests without one. A new LoadingDialog
     * replaces the field on each call.
     */
    fun requestWeather(showLoading: Boolean?) {
        if (showLoading!! && hourlyLoaded) {
            loadingDialog = LoadingDialog(requireActivity())
            loadingDialog?.show()
        }

        val headers = linkedMapOf<String, Any>().apply {
            put("Content-Type", "application/x-www-form-urlencoded")
        }

        // linkedMapOf keeps the province, city, area insertion order. The values are empty strings
        // for a page built without an alert.
        val params = linkedMapOf<String, Any>().apply {
            put("province", provinceName)
            put("city", cityName)
            put("area", districtName)
        }

        getPresenter().requestWeather(headers, params)
    }

    fun setHeadline(text: String?) {
        (findView<HeadlineTextView>(R.id.tv_headline)).setText(text)
    }

    /**
     * Today's range goes to both the today card and the now card.
     */
    fun setTodayTemperature(tem: String) {
        (findView<TextView>(R.id.tv_today_tem)).text = tem
        (findView<TextView>(R.id.tv_now_temperature)).text = tem
    }

    fun setCityWeatherText(text: String?) {
        (findView<TextView>(R.id.tv_city_weather_text)).text = text
    }

    fun setCityWeatherTemperature(text: String) {
        (findView<TextView>(R.id.tv_city_weather_tem)).text = text
    }

    fun setTodayWeather(text: String?) {
        (findView<TextView>(R.id.tv_today_weather)).text = text
        (findView<TextView>(R.id.tv_now_weather)).text = text
    }

    /**
     * Builds a new adapter and horizontal layout manager on each call, then converts every
     * DailyItem into an HourItem for the chart. tem is truncated, so 21.7 becomes 21 and -0.5
     * becomes 0. windLevel must be an integer string: null throws at !! and text such as "3-4"
     * throws NumberFormatException. dailyItems must be set before this runs.
     */
    fun setupHourlyList() {
        val adapter: BaseQuickAdapter<DailyItem, BaseViewHolder> = HourlyAdapter()
        (findView<RecyclerView>(R.id.rv_home_24h)).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        (findView<RecyclerView>(R.id.rv_home_24h)).adapter = adapter
        adapter.setList(dailyItems)

        val hourItems = mutableListOf<HourItem>()
        dailyItems!!.forEach { data ->
            val hourItem = HourItem().apply {
                weather = data.weather
                icon = WeatherIcons.toIconRes(data.weatherIcon)
                temperature = data.tem.toInt()
                time = data.time
                windLevel = data.windLevel!!.toInt()
            }
            hourItems.add(hourItem)
        }

        (findView<HourScrollView>(R.id.indexHorizontalScrollView)).setToday24HourView((findView<HourlyChartView>(R.id.today24Hour)))
        (findView<HourlyChartView>(R.id.today24Hour)).hourItems = hourItems
    }

    fun showMoonSun(resp: MojiForecastBean) {
        (findView<MoonSunView>(R.id.view_moon)).setMoonSun(resp)
    }

    /**
     * Hides the tab strip, the pager and rl_zx. initViews and both visibility actions of onEvent
     * call it, and nothing in this class shows these views again.
     */
    fun hideWeatherViews() {
        (findView<TabLayout>(R.id.magic_indicator)).visibility = View.GONE
        (findView<ViewPager>(R.id.view_pager)).visibility = View.GONE
        (findView<RelativeLayout>(R.id.rl_zx)).visibility = View.GONE
    }

    /**
     * colorRes is applied as a colour resource through TextColors, while setTomorrowAir hands its
     * value to ViewColorHelper.setColor.
     */
    fun setTodayAir(title: String, colorRes: Int) {
        (findView<TextView>(R.id.tv_today_air)).text = title
        TextColors.setTextColorRes(findView<TextView>(R.id.tv_today_air), colorRes)
    }

    /**
     * The visibility hint feeds hourlyLoaded, so the loading dialog in requestWeather appears only
     * while the framework reports this page as visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        hourlyLoaded = isVisibleToUser
    }

    /**
     * Dismisses a showing loading dialog when the page pauses. onDestroy dismisses it again
     * without the isShowing check.
     */
    override fun onPause() {
        super.onPause()
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, which the view calls below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CitySelectEvent) {
        when (event.action) {
            "visibility_visible", "visibility_gone" -> {
                // Both visibility actions lead to the same hide call.
                hideWeatherViews()
            }

            "up" -> {
                // Every page receives the broadcast, but only the one whose cityId equals
                // event.code resets the parent's header and scrolls. The scroll is posted to the
                // NestedScrollView so it runs after pending layout.
                val oneTabFragment = parentFragment as OneTabFragment
                if (event.code == alertInfo2!!.cityId) {
                    oneTabFragment.resetHeader()
                    (findView<NestedScrollView>(R.id.nestedScrollView)).post {
                        scrollToTop(this@HomeFragment, findView(R.id.nestedScrollView))
                    }
                }
            }

            "top" -> {
                // Acts only while the top toolbar is visible, applying the same steps as the
                // companion scrollToTop to this page.
                if ((findView<Toolbar>(R.id.rl_info_top_bar)).visibility == View.VISIBLE) {
                    (parentFragment as OneTabFragment)
                        .setAppBarOffset(DisplayUtil.dp2px(170f), 0)
                    (findView<NestedScrollView>(R.id.nestedScrollView)).fullScroll(View.FOCUS_UP)
                    (parentFragment as OneTabFragment)
                        .setScrollEnabled(false)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
        }
    }

    override fun loadData() {
        updateStateView(true)
    }

    /**
     * Picks one of three screens in order. No network shows the error artwork, the retry button
     * and a toast, and sends no request. A null info shows the no-city artwork without retry.
     * Otherwise the content layout is shown and the request is sent. The network check comes
     * first, so a page with no city and no network shows the network message.
     */
    fun updateStateView(showLoading: Boolean? = true) {
        if (!NetworkUtils.isNetworkAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                .setBackgroundResource(R.mipmap.bg_net_error)
            requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(R.mipmap.ic_net_error)
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "当前网络不可用 试试看刷新页面"
            ToastUtils.showToast("网络不可用")
            return
        }

        if (info == null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                .setBackgroundResource(R.mipmap.bg_no_city)
            requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(R.mipmap.ic_no_city)
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "点击左上角添加城市吧～"
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.GONE
            return
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE

        requestWeather(showLoading)
    }

    /**
     * The trend and list tabs swap white text and the selected background. The trend tab also
     * shows the chart and hides rv15Day and the more-days row.
     */
    fun showTrendTab() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(Color.WHITE)
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend)
            .setBackgroundResource(R.drawable.bg_tab_selected)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(Color.parseColor("#999999"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundResource(0)

        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv15Day).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.GONE
    }

    /**
     * Mirror of showTrendTab: the list tab gets the selected style, and the list and its more-days
     * row become visible.
     */
    fun showListTab() {

        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(Color.parseColor("#999999"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundResource(0)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(Color.WHITE)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list)
            .setBackgroundResource(R.drawable.bg_tab_selected)

        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv15Day).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.VISIBLE
    }


    /**
     * color sets both the background and the text of tv_city_weather_air and the rl_air_quality
     * background. textColor colours the large value and the remind title. The same airQuality
     * string appears in both places.
     */
    fun updateAirQuality(
        airQuality: String,
        color: Int,
        textColor: Int,
        remindTitle: String,
        desc: String
    ) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_air).text = airQuality
        requireView().findViewById<TextView>(R.id.tv_city_weather_air).applyBackgroundColor(color)
        requireView().findViewById<TextView>(R.id.tv_city_weather_air)
            .applyTextColor(color)
        requireView().findViewById<TextView>(R.id.tv_air_quality).text = airQuality
        requireView().findViewById<RelativeLayout>(R.id.rl_air_quality).applyBackgroundColor(color)
        requireView().findViewById<TextView>(R.id.tv_air_quality).applyTextColor(textColor)
        requireView().findViewById<TextView>(R.id.tv_air_quality_detail).text = remindTitle
        requireView().findViewById<TextView>(R.id.tv_air_quality_detail).applyTextColor(textColor)
        requireView().findViewById<TextView>(R.id.tv_air_quality_tip).text = desc
    }

    /**
     * 更新污染物
     * pollutant 污染物aqi
     * pollutantStr 污染物str
     */
    @SuppressLint("SetTextI18n")
    fun updateContaminate(
        pollutant: Int,
        pollutantStr: String,
        color: Int,
        icon: Int
    ) {
        // The label is the level text followed by the number, so "X" and 75 give "X75".
        requireView().findViewById<TextView>(R.id.tv_contaminate)
            .text =
            pollutantStr + pollutant
        requireView().findViewById<LinearLayout>(R.id.ll_contaminate).applyBackgroundColor(color)
        requireView().findViewById<ImageView>(R.id.iv_contaminate).setImageResource(icon)

    }

    /**
     * 更新15天天气数据
     */
    fun updateFifteenDayStats(fifteenDayData: List<MojiForecastBean>) {
        // 复制一份15天数据并交给集合工具处理
        val dataCopy = ArrayList<MojiForecastBean>()
        dataCopy.addAll(fifteenDayData)
        dataCopy.removeAt(0)
        // 降温天数(当天最高温度比前一天最高温度降低3°及以上的天数)
        var tempDropCount = 0
        // 需要降温的天数列表
        val tempDropList = ArrayList<MojiForecastBean>()
        // 有雨的天数(白天天气包含"雨"的天数)
        var rainCount = 0
        // 有雨的天数列表
        val rainList = ArrayList<MojiForecastBean>()
        // 获取前一天数据
        var yesterday: MojiForecastBean? = null
        // The scan runs over the full list, including index 0. A day counts as a drop when the
        // previous day's tempDay is at least 3 higher: 25 then 22 counts, 25 then 23 does not.
        // Every tempDay and conditionDay must be non-null, and tempDay must be an integer string,
        // or !! or toInt throws.
        fifteenDayData.forEach { today ->
            if (yesterday != null) {
                // 计算降温天数
                if (yesterday!!.tempDay!!.toInt() - today.tempDay!!.toInt() >= 3) {
                    tempDropCount++
                    tempDropList.add(today)
                }
            }
            // 计算有雨的天数
            if (today.conditionDay!!.contains("雨")) {
                rainCount++
                rainList.add(today)
            }

            yesterday = today
        }

        // The counts are shown before the click handlers are bound. The handlers capture this
        // call's lists and counts, and a later call binds them again with new data.
        requireView().findViewById<TextView>(R.id.tv_temp_jiang).text =
            "${tempDropCount}天降温"
        requireView().findViewById<TextView>(R.id.tv_rain_jiang).text = "${rainCount}天有雨"
        // 绑定降温点击事件
        ViewClickBinder.bindClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_jwqs),
            object : ViewClickBinder.OnClickListener {
                override fun onClick() {
                    requireActivity().runAction {
                        // The drop detail sorts by each day's own tempDay, highest first, so days
                        // with 20, 15 and 18 are passed as 20, 18, 15.
                        val sortedList = tempDropList.sortedByDescending {
                                item -> item.tempDay!!.toInt()
                        }
                        TempDropDetailAction(tempDropCount, this@HomeFragment, sortedList)
                    }
                }
            })
        // 绑定下雨点击事件
        ViewClickBinder.bindClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_jsqs),
            object : ViewClickBinder.OnClickListener {
                override fun onClick() {
                    requireActivity().runAction {
                        // The rain detail gets its list in forecast order, unsorted.
                        RainDetailAction(rainCount, this@HomeFragment, rainList)

                    }
                }
            })
    }


    /**
     * Collapsed state: the adapter gets the six-day preview. The title text set here is what the
     * title click in initViews compares against to choose the toggle direction. dailyAdapter!!
     * requires initViews to have run.
     */
    fun showFifteenDayList() {
        requireView().findViewById<TextView>(R.id.tv_15day_list_title).text = "查看15天天气"
        dailyAdapter!!.setList(dailyPreview)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.VISIBLE
    }

    /**
     * Null or empty input hides both labels. Otherwise parts 0 to 2 of the parsed date go to the
     * lunar lookup, and parts 1 and 2 serve as month and day in the update label. That label ends
     * with DateUtils.formatTime of the raw string, and the lunar label joins the first two strings
     * returned.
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
            val lunar = LunarCalendar.getLunarDate(dateParts[0], dateParts[1], dateParts[2])
            // Stop if the lunar day view is not present
            if (requireView().findViewById<TextView>(R.id.tv_lunarDay) == null) {
                return
            }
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

    fun addFestival(festivalData: FestivalData, iconRes: Int) {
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
            // The icon is passed for both of the middle CardItem arguments.
            cardItems?.add(
                CardItem(
                    festivalData.name,
                    festivalData.category,
                    iconRes,
                    iconRes,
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

    /**
     * Expanded state: the adapter gets the full dailyForecasts and the title text changes, so the
     * next title click collapses the list again.
     */
    @SuppressLint("SetTextI18n")
    fun show15DayList() {
        requireView().findViewById<TextView>(R.id.tv_15day_list_title).text = "收起15天天气"
        dailyAdapter!!.setList(dailyForecasts)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.GONE
    }

    /**
     * Registers for EventBus, sets the scroll threshold, wires the header collapse on scroll,
     * creates both list adapters and binds the click handlers. showFifteenDayList, show15DayList
     * and observeWeather use these adapters with !! or ?., so this must run before any data
     * arrives.
     */
    override fun initViews() {
        // EventBus throws when the same subscriber registers twice, so the check lets initViews
        // run again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // activity!! throws when the fragment is detached.
        StatusBarHelper.adjustTop(activity!!, findViewById<Toolbar>(R.id.rl_info_top_bar))
        // For example, a 1080-pixel screen gives a threshold of 360f.
        columnWidth = ScreenUtil.getScreenWidth(requireActivity()).toFloat() / 3
        val nestedScrollView = findViewById<NestedScrollView>(R.id.nestedScrollView)
        nestedScrollView.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            val header = findViewById<RelativeLayout>(R.id.rl_top_info)
            val icon = findViewById<ImageView>(R.id.iv_info_icon)
            val text = findViewById<TextView>(R.id.tv_info_text)

            val headerLayoutParams = header.layoutParams

            // At the top the header is 250dp, with the icon and text hidden. Further down,
            // progress grows linearly to 1 at 500 pixels of scroll. scrollY 250 gives 0.5, so the
            // header is 250dp minus 75dp, which is 175dp, and the icon and text are half opaque.
            // From 500 on the header stays at 100dp.
            if (scrollY == 0) {
                // 当滚动位置为顶部时，设置原始高度
                headerLayoutParams.height = 250.dp
                header.layoutParams = headerLayoutParams
                icon.alpha = 0f
                text.alpha = 0f
            } else {
                val progress = minOf(scrollY.toFloat() / 500, 1f)
                headerLayoutParams.height = 250.dp - (progress * 150).toInt().dp
                header.layoutParams = headerLayoutParams
                icon.alpha = progress
                text.alpha = progress
            }
        }

        // dailyAdapter backs rv15Day and dailyAirAdapter backs rv_daily_air. Both exist before any
        // result arrives, because the data paths only call setList or setData on them.
        dailyAdapter = DailyForecastAdapter()
        findViewById<RecyclerView>(R.id.rv15Day).apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            adapter = dailyAdapter
        }
        dailyAirAdapter = DailyAdapter()
        findViewById<RecyclerView>(R.id.rv_daily_air).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = dailyAirAdapter
        }
        // The detail, trend and list screens get the view model's allWeatherInfo, which
        // observeWeather sets to this page's record. weatherViewModel!! throws when that property
        // is null.
        findViewById<TextView>(R.id.tv_future_detail).click {
            requireActivity().runIfNotNull {
                WeatherDetailActivity.start(
                    this@HomeFragment,
                    weatherViewModel!!.allWeatherInfo.value
                    )
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_home_top).click {
            requireActivity().runIfNotNull { CityManageActivity.start(requireActivity()) }
        }

        findViewById<LinearLayout>(R.id.hr_air).click {
            requireActivity().runIfNotNull { startAirDetail(requireActivity(),weatherViewModel!!.allWeatherInfo.value) }
        }

        // A click on a chart day opens the city picker with an entry built from the province name
        // and an empty second value, passing the position and the day along.
        findViewById<Weather15DayView>(R.id.weather15DayView).setOnWeatherItemClickListener { view, position, item ->
            openCityPicker(this@HomeFragment, CityEntry(provinceName, ""), position, item)
        }

        // Both air entry points start AirQualityActivity with the page's record under the "city"
        // extra.
        findViewById<TextView>(R.id.tv_contaminate).click {
            Intent(requireActivity(), AirQualityActivity::class.java).apply {
                putExtra("city", getCurrentWeather())
                startActivity(this)
            }
        }

        findViewById<RelativeLayout>(R.id.rl_air_quality_all).click {
            Intent(requireActivity(), AirQualityActivity::class.java).apply {
                putExtra("city", getCurrentWeather())
                startActivity(this)
            }
        }

        findViewById<AppCompatTextView>(R.id.tv_trend).click {
            requireActivity().runIfNotNull {
                WeatherTrendActivity.start(
                    this@HomeFragment,
                    weatherViewModel!!.allWeatherInfo.value
                )
            }
        }

        findViewById<AppCompatTextView>(R.id.tv_list).click {
            requireActivity().runIfNotNull {
                WeatherListActivity.start(
                    this@HomeFragment,
                    weatherViewModel!!.allWeatherInfo.value
                )
            }
        }

        // The title text is the toggle state. When it equals the collapsed text set by
        // showFifteenDayList the list expands, and any other text collapses it. The arrow icons
        // below call the two directions directly.
        findViewById<TextView>(R.id.tv_15day_list_title).click {
            if (findViewById<TextView>(R.id.tv_15day_list_title).text == "查看15天天气") {
                show15DayList()
            } else {
                showFifteenDayList()
            }
        }

        findViewById<ImageView>(R.id.iv_15day_down).click {
            show15DayList()
        }

        findViewById<ImageView>(R.id.iv_15day_up).click {
            showFifteenDayList()
        }

        // 初始化SmartRefreshLayout
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Pull to refresh hands getForecastWeather two callbacks that each end the refresh
        // animation, then re-enables load-more and refresh.
        refreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // 处理下拉刷新事件
                requireActivity().runIfNotNull {
                    getForecastWeather({
                        refreshLayout.finishRefresh()
                    }, { refreshLayout.finishRefresh(true) }, this@HomeFragment)
                    refreshLayout.setEnableLoadMore(true)
                    refreshLayout.setEnableRefresh(true)
                }
            }

        })

        // Retry calls the same function with callbacks that do nothing.
        findViewById<TextView>(R.id.tv_try_again).setOnClickListener {
            requireActivity().runIfNotNull {
                getForecastWeather({}, {}, this@HomeFragment)
            }
        }

        // Run once at setup so the tab strip, pager and rl_zx start hidden.
        hideWeatherViews()

        // Smooth-scrolling back to 0 also brings the header listener back to its full-height
        // branch.
        findViewById<ImageView>(R.id.iv_info_back).setOnClickListener {
            val nestedScrollView = findViewById<NestedScrollView>(R.id.nestedScrollView)
            nestedScrollView.smoothScrollTo(0, 0)
        }

        // The underline flag gives the filing link an underline.
        // Assigning the flag replaces the paint's other flags.
        findViewById<TextView>(R.id.tv_protect_bah).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Opens the filing record query page in WebActivity with its title.
        findViewById<TextView>(R.id.tv_protect_bah).click {
            WebActivity.start(
                requireActivity(),
                "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                "ICP/IP地址/域名信息备案管理系统"
            )
        }

    }

    /**
     * 设置明日空气质量
     *
     * @param name 空气质量文字
     * @param value 颜色参数
     */
    private fun setTomorrowAir(name: String, value: Int) {
        val view = requireView().findViewById<TextView>(R.id.tv_tomorrow_air)
        view.text = name
        ViewColorHelper.setColor(view, value)
    }


    /**
     * 湿度
     *
     * @param su
     */
    private fun setHumidity(su: String, humi: String) {
        requireView().findViewById<TextView>(R.id.tv_sd).text = su
        requireView().findViewById<TextView>(R.id.tv_sd_detail).text = humi
    }


    // 生命指数
    private fun initLiveIndex() {
        // Each call builds a new three-column grid and a new adapter filled from the current
        // cardItems, so cards added after this call appear only after another call. Item clicks go
        // to openHourDetail, where CardItem rows fall back to isNight false.
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val adapter = LiveIndexAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).adapter = adapter
        adapter.setList(cardItems)
        adapter.setOnItemClickListener { adapter, view, position ->
            openHourDetail(this, adapter, view, position)
        }
    }


    /**
     * 空气质量
     *
     * @param airQuality
     */
    private fun showAirQuality(airQuality: AirQuality?) {
        // Clearing first keeps repeated loads from stacking rows. Each pollutant value is parsed
        // as a Double and truncated, so "35.7" gives 35. A blank or missing value, including a
        // null aqi, gives 0. The level text comes from the AirQualityLevel helper for that
        // pollutant, and the six items go to the AirIndexView in a fixed order.
        airIndexItems.clear()
        airIndexItems.add(
            AirIndexItem("PM2.5", "\u7ec6\u9897\u7c92\u7269"
                ,if(TextUtils.isEmpty(airQuality?.pm25C)) 0 else airQuality?.pm25C!!.toDouble().toInt(),
                AirQualityLevel.pm25Text(if(TextUtils.isEmpty(airQuality?.pm25C)) 0 else airQuality?.pm25C!!.toDouble().toInt())
            )
        )
        airIndexItems.add(
            AirIndexItem("PM10", "\u7c97\u9897\u7c92\u7269"
                ,if(TextUtils.isEmpty(airQuality?.pm10C)) 0 else airQuality?.pm10C!!.toDouble().toInt(),
                AirQualityLevel.pm10Text(if(TextUtils.isEmpty(airQuality?.pm10C)) 0 else airQuality?.pm10C!!.toDouble().toInt())
            )
        )

        airIndexItems.add(
            AirIndexItem("SO2", "\u4e8c\u6c27\u5316\u786b"
                ,if(TextUtils.isEmpty(airQuality?.so2C)) 0 else airQuality?.so2C!!.toDouble().toInt(),
                AirQualityLevel.so2Text(if(TextUtils.isEmpty(airQuality?.so2C)) 0 else airQuality?.so2C!!.toDouble().toInt())
            )
        )
        airIndexItems.add(
            AirIndexItem("NO2", "\u4e8c\u6c27\u5316\u6c2e"
                ,if(TextUtils.isEmpty(airQuality?.no2C)) 0 else airQuality?.no2C!!.toDouble().toInt(),
                AirQualityLevel.no2Text(if(TextUtils.isEmpty(airQuality?.no2C)) 0 else airQuality?.no2C!!.toDouble().toInt())
            )
        )

        airIndexItems.add(
            AirIndexItem("O3", "\u81ed\u6c27"
                ,if(TextUtils.isEmpty(airQuality?.o3C)) 0 else airQuality?.o3C!!.toDouble().toInt(),
                AirQualityLevel.o3Text(if(TextUtils.isEmpty(airQuality?.o3C)) 0 else airQuality?.o3C!!.toDouble().toInt())
            )
        )

        airIndexItems.add(
            AirIndexItem("CO", "\u4e00\u6c27\u5316\u78b3"
                ,if(TextUtils.isEmpty(airQuality?.coC)) 0 else airQuality?.coC!!.toDouble().toInt(),
                AirQualityLevel.coText(if(TextUtils.isEmpty(airQuality?.coC)) 0 else airQuality?.coC!!.toDouble().toInt())
            )
        )
        requireView().findViewById<AirIndexView>(R.id.todayAriView).setData(airIndexItems)
    }


    /**
     * 设置天气图标
     *
     * @param resId
     */
    private fun setWeatherIcon(resId: Int) {
        requireView().findViewById<ImageView>(R.id.iv_today_weather).setImageResource(resId)
        requireView().findViewById<ImageView>(R.id.iv_now_weather).setImageResource(resId)
    }


    /**
     * 明日气温
     *
     * @param tomorrowTemp
     */
    private fun setTomorrowTemp(tomorrowTemp: String) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_tem).text = tomorrowTemp
    }


    /**
     * 紫外线强度
     *
     * @param name
     * @param level
     */
    private fun setUv(name: String, level: String) {
        requireView().findViewById<TextView>(R.id.tv_zwx).text = name
        requireView().findViewById<TextView>(R.id.tv_zwx_detail).text = level
    }

    /**
     * 风力
     */
    private fun setWind(dir: String, sc: String) {

        requireView().findViewById<TextView>(R.id.tv_fl).text = dir
        requireView().findViewById<TextView>(R.id.tv_fl_detail).text = sc
    }


    /**
     * 日落时间
     *
     * @param time
     */
    private fun setSunsetTime(time: String) {
        requireView().findViewById<TextView>(R.id.tv_sunset_time).text = time
    }

    /**
     * 明日天气
     *
     * @param text
     */
    private fun setTomorrowWeather(text: String?) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_weather).text = text

    }


    /**
     * Nothing is added while cardItems is null. iconRes and bgRes are stored in the CardItem
     * unchanged.
     */
    private fun addForecast(forecast: LiveItem, iconRes: Int, bgRes: Int) {
        cardItems?.add(
            CardItem(
                forecast.name,
                forecast.status,
                iconRes, bgRes, forecast.desc
            )
        )
    }
}
