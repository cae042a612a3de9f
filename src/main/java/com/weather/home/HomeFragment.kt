package com.weather.home

import android.os.Handler
import android.os.Looper
import android.view.View

import com.widget.view.ScrollContainer
import com.weather.home.base.BaseFragment
import com.adapter.forecast.DailyForecastAdapter
import com.lf.weather.knowcloud.R
import com.viewmodel.main.WeatherViewModel
import com.model.data.AlertInfo
import com.model.data.AirIndexItem
import com.model.data.CardItem
import com.model.data.CitySelectEvent
import com.model.data.DailyForecast
import com.model.data.DailyItem
import com.model.data.bean.AirQuality
import com.model.data.bean.AirQualityBean
import com.model.data.bean.MojiData
import com.model.data.bean.DailyAdapter

import org.greenrobot.eventbus.EventBus
import ui.loading.AppModules.LoadingDialog

class HomeFragment : BaseFragment<WeatherViewModel>() {
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val pendingItems = ArrayList<Any>()
    private var columnWidth: Float = 0f
    private val airIndexItems = ArrayList<AirIndexItem>()
    private var airQuality: AirQuality? = null

    private var dailyItems: List<DailyItem>? = null
    private var dailyAdapter:  DailyForecastAdapter? = null
    private var dailyForecasts: List<DailyForecast>? = null
    private var dataLoaded = false

    private var dailyPreview: List<DailyForecast>? = null
    private lateinit var footer:  DailyAdapter
    private var hourlyLoaded  = false
    private var cardItems: List<CardItem>? = null
    private var alertInfo: MojiData? = null
    private var alertInfo2: AlertInfo? = null

    private var pageIndex = 0
    private var airQuality2: AirQualityBean? = null
    private lateinit var loadingDialog: LoadingDialog

    private var hasAlert = false
    private var cityName: String = ""
    private var cityName2: String = ""
    private var area:String = ""
    private var isFirstLoad: Boolean = true

    // Posts a scroll event only when the scroll position crosses the threshold
    private fun onScrollChanged(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Crossing at or above columnWidth and back posts one event per crossing; with columnWidth
        // left at 0, any scroll below the top counts as past the threshold.
        if (scrollY <= columnWidth) {
            // isFirstLoad doubles as the "at top" flag, so scrollUp is posted only after a prior
            // scrollDown, and repeated scroll callbacks on the same side post nothing.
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
        // The reload always passes true to loadData.
        loadData(true)
    }

    private fun scrollToTop() {
        (view?.findViewById<View>(R.id.nestedScrollView) as ScrollContainer).smoothScrollTo(0, 0)
    }
}
