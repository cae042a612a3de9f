package com.weather.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.common.LoadingDialog
import app.extension.common.runAction
import app.utils.common.NetworkUtils
import app.location.ToastUtils
import app.location.ViewClickBinder
import com.widget.chart.Weather15DayView
import com.weather.main.base.BaseFragment
import com.list.adapter.DailyForecastAdapter
import com.lf.weather.knowcloud.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.data.viewmodel.WeatherViewModel
import com.model.bean.AirIndexItem
import com.model.bean.AlertInfo
import com.model.bean.CardItem
import com.model.bean.DailyForecast
import com.model.bean.forecast.MojiForecastBean
import u3129u414u315au3129u39b.u39bu39bu39bu39bu3129u3129u3129u414u315au414.u315au39bu3129u315au39bu414u3129u315a
import ui.view.common.applyBackgroundColor
import ui.view.common.applyTextColor

/**
 * 天气首页Fragment
 */
class HomeFragment : BaseFragment<WeatherViewModel>() {
    var dailyAdapter: DailyForecastAdapter? = null//15天天气列表adapter
    var loadingDialog: LoadingDialog? = null

    val airIndexItems = ArrayList<AirIndexItem>()
    var datas = listOf<CardItem>()
    var info: AlertInfo? = null  // 当前刷新的对象
    var cityName = ""
    var hasLoadedOnce = false  // 标志：是否已经加载过数据
    var dailyList = listOf<DailyForecast>()//15天天气列表数据

    override fun loadData() {
        updateStateView(true)
    }

    fun updateStateView(success: Boolean? = true) {
        // The no-network state is checked first, so it wins over the no-city state even when info
        // is null.
        if (!NetworkUtils.isNetworkAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                .setBackgroundResource(2131558614)
            requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(2131558622)
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "当前网络不可用 试试看刷新页面"
            ToastUtils.showToast("网络不可用")
            // Returns before requestWeather, so no request is made while offline.
            return
        }

        // With no AlertInfo there is no city to load, so the retry button is hidden and the page
        // asks the user to add a city.
        if (info == null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                .setBackgroundResource(2131558615)
            requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(2131558621)
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "点击左上角添加城市吧～"
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.GONE
            return
        }

        // The retry button is shown again here because the no-city branch hides it.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE

        // Only reached when the network is up and info is set.
        requestWeather(success)
    }

    /**
     * showTrendTab and showListTab are mirror images; each must set both tabs' colour and
     * background and both views' visibility, or a stale state from the other tab stays on screen.
     */
    fun showTrendTab() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend)
            .setBackgroundResource(2131230929)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(Color.parseColor("#999999"))
        // A background resource of 0 clears the highlighted background.
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundResource(0)

        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv15Day).visibility = View.GONE
        // The "more" row belongs to the list view, so it is hidden with it.
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.GONE
    }

    fun showListTab() {

        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(Color.parseColor("#999999"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundResource(0)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list)
            .setBackgroundResource(2131230929)

        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv15Day).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.VISIBLE
    }


    fun updateAirQuality(
        airQuality: String,
        color: Int,
        textColor: Int,
        remindTitle: String,
        desc: String
    ) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_air).text = airQuality
        requireView().findViewById<TextView>(R.id.tv_city_weather_air).applyBackgroundColor(color)
        // This text is coloured with the same value as its background, while the larger card below
        // uses the separate textColor.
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
        // The pollutant name is followed directly by its value with no separator, for example a
        // name plus 35 gives the name then "35".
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
        // The helper gets its own copy, so whatever it does to that list cannot change
        // fifteenDayData, which the loop below still walks in its given order.
        u315au39bu3129u315au39bu414u3129u315a.ㄩΛДㅚД(dataCopy)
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
        // Entries are compared in list order, so a drop is counted against the entry just before
        // it; the first entry is never counted as a drop. Example: tempDay 20, 16, 18 gives one
        // drop (20 to 16 is 4); 16 to 18 is a rise.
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

            // Set after both checks, so the next entry is compared with this one.
            yesterday = today
        }

        requireView().findViewById<TextView>(R.id.tv_temp_jiang).text =
            "${tempDropCount}天降温"
        requireView().findViewById<TextView>(R.id.tv_rain_jiang).text = "${rainCount}天有雨"
        // 绑定降温点击事件
        ViewClickBinder.bindClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_jwqs),
            object : ViewClickBinder.OnClickListener {
                override fun onClick() {
                    // The lists and counts are captured by this listener; a later call to
                    // updateFifteenDayStats binds a new listener with new lists rather than
                    // changing these.
                    requireActivity().runAction {
                        val arrays  = tempDropList
                        // Sorting makes a new list, so tempDropList keeps its day order; the
                        // detail shows the warmest remaining highs first.
                        val sortedList = arrays.sortedByDescending {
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
                        RainDetailAction(rainCount, this@HomeFragment, rainList)

                    }
                }
            })
    }


    fun showFifteenDayList() {
        requireView().findViewById<TextView>(R.id.tv_15day_list_title).text = "查看15天天气"
        // dailyAdapter must be set before this is called, or the force-unwrap throws.
        dailyAdapter!!.ㅚㄩΛΛΛΛㅚㅚ(dailyList)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.VISIBLE
    }

}
