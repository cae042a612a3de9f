package com.weather.home

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lib.ui.common.ViewColorHelper
import lib.core.ui.common.core.common.provideViewModel
import helper.core.common.LoadingDialog
import helper.air.common.AirQualityLevel
import com.weather.app.base.BaseFragment
import com.ui.adapter.DailyForecastAdapter
import com.ui.adapter.LiveIndexAdapter
import com.lf.weather.knowcloud.R
import com.data.viewmodel.WeatherViewModel
import com.weather.app.home.widget.AirIndexView
import com.model.bean.AirIndexItem
import com.model.bean.AlertInfo
import com.model.bean.CardItem
import com.model.bean.response.AirQuality
import com.model.bean.response.DailyForecast

class HomeFragment : BaseFragment<WeatherViewModel>() {
    companion object {
        /**
         * Each field comes from the alert; a null alert gives an empty title, city id and
         * description.
         */
        fun newInstance(position: Int, alert: AlertInfo?): HomeFragment {
            return HomeFragment().apply {
                setPosition(position)
                setAlertInfo(alert)
                setTitle(alert?.province ?: "")
                setCityId(alert?.city ?: "")
                setDescription(alert?.district ?: "")
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home


    private lateinit var dailyAdapter: DailyForecastAdapter

    private var cardItems: MutableList<CardItem>? = null
    private var columnWidth = 0f

    private lateinit var airQuality2: AirQuality


    private var hasAlert = false
    private var locationName = ""
    private var firstLoad = true
    private val airIndexItems = ArrayList<AirIndexItem>()


    /**
     * The two nulls are passed through to provideViewModel as given.
     */
    override fun createPresenter(): WeatherViewModel {
        return provideViewModel(this, WeatherViewModel::class, null, null)
    }


    /**
     * 设置明日空气质量
     *
     * @param name 空气质量文字
     * @param value 颜色参数
     */
    private fun setTodayAir2(name: String, value: Int) {
        // requireView() throws unless the view exists, so this and every setter below may run only
        // between view creation and destruction.
        val view = requireView().findViewById<TextView>(R.id.tv_tomorrow_air)
        view.text = name
        // The value is handed to ViewColorHelper to tint this label.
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


    private lateinit var loadingDialog: LoadingDialog

    // 生命指数
    private fun initLiveIndex() {
        // The live index grid has three vertical columns. The same RecyclerView is looked up again
        // for the adapter.
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val adapter = LiveIndexAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).adapter = adapter
        // cardItems may still be null here; it is passed on as it stands.
        adapter.ㅚㄩΛΛΛΛㅚㅚ(cardItems)
        adapter.ㅚㄩㅚㅚㄩΛΛΛДΛ { adapter, view, position ->
            openHourDetail(adapter, view, position)
        }
    }



    /**
     * 空气质量
     *
     * @param airQuality
     */
    private fun showAirQuality(airQuality: AirQuality?) {
        // Cleared first so that a repeated call replaces the six entries instead of appending
        // another six.
        airIndexItems.clear()
        // An empty or null reading becomes 0. Otherwise the string is parsed as a Double and
        // truncated, so "35.8" gives 35. A non-numeric string throws NumberFormatException. The
        // same integer feeds both the shown value and its level text.
        airIndexItems.add(
            AirIndexItem("PM2.5", "\u7ec6\u9897\u7c92\u7269"
                ,if(TextUtils.isEmpty(airQuality?.pm25C)) 0 else airQuality?.pm25C!!.toDouble().toInt(),
                AirQualityLevel.pm25Text(if(TextUtils.isEmpty(airQuality?.pm25C)) 0 else airQuality?.pm25C!!.toDouble().toInt())
            )
        )
        // PM10 follows the same parse-and-truncate rule as PM2.5, with its own level text.
        airIndexItems.add(
            AirIndexItem("PM10", "\u7c97\u9897\u7c92\u7269"
                ,if(TextUtils.isEmpty(airQuality?.pm10C)) 0 else airQuality?.pm10C!!.toDouble().toInt(),
                AirQualityLevel.pm10Text(if(TextUtils.isEmpty(airQuality?.pm10C)) 0 else airQuality?.pm10C!!.toDouble().toInt())
            )
        )

        // Entry order here is the order handed to AirIndexView.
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

        // CO is truncated like the others, so "0.6" gives 0.
        airIndexItems.add(
            AirIndexItem("CO", "\u4e00\u6c27\u5316\u78b3"
                ,if(TextUtils.isEmpty(airQuality?.coC)) 0 else airQuality?.coC!!.toDouble().toInt(),
                AirQualityLevel.coText(if(TextUtils.isEmpty(airQuality?.coC)) 0 else airQuality?.coC!!.toDouble().toInt())
            )
        )
        // The view receives the fragment's own list, not a copy, so later clears change what it
        // holds.
        requireView().findViewById<AirIndexView>(R.id.todayAriView).setData(airIndexItems)
    }


    /**
     * 设置天气图标
     *
     * @param resId
     */
    private fun setWeatherIcon(resId: Int) {
        // One resource drives both the today and the current weather icons.
        requireView().findViewById<ImageView>(R.id.iv_today_weather).setImageResource(resId)
        requireView().findViewById<ImageView>(R.id.iv_now_weather).setImageResource(resId)
    }



    /**
     * 明日气温
     *
     * @param todayTemp
     */
    private fun setTomorrowTemp(todayTemp: String) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_tem).text = todayTemp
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
     * 日出、日落时间
     *
     * @param sunrise_sunset
     */
    private fun setSunsetTime(sunrise_sunset: String) {
        requireView().findViewById<TextView>(R.id.tv_sunset_time).text = sunrise_sunset
    }

    /**
     * 明日天气
     *
     * @param text
     */
    private fun setTomorrowWeather(text: String) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_weather).text = text

    }




    /**
     * Nothing is added while cardItems is null. width and dense are stored in the CardItem
     * unchanged.
     */
    private fun addForecast(forecast: DailyForecast, width: Int, dense: Int) {
        cardItems?.add(
            CardItem(
                forecast.name,
                forecast.status,
                width, dense, forecast.desc
            )
        )
    }
}
