package com.weather.home

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.ext.runIfNotNull
import app.dialog.widget.LoadingDialog
import app.location.util.ScreenUtil
import app.location.util.StatusBarUtil
import app.location.ViewClickBinder.click
import app.refresh.layout.core.api.RefreshContainer
import app.refresh.layout.core.listener.RefreshLoadMoreListener
import app.web.ui.browser.WebActivity
import com.data.air.AirIndexItem
import com.forecast.adapter.DailyForecastAdapter
import com.lf.weather.knowcloud.R
import com.model.weather.WeatherViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.weather.app.base.BaseFragment
import com.widgets.view.ScrollContainer
import com.widgets.view.Weather15DayView
import org.greenrobot.eventbus.EventBus

class HomeFragment : BaseFragment<WeatherViewModel>() {
    lateinit var dailyAdapter: DailyForecastAdapter
    var columnWidth: Float = 0f
    lateinit var loadingDialog: LoadingDialog


    var cityName2 : String = ""
    var area : String = ""

    val airIndexItems = arrayListOf<AirIndexItem>()

    override fun initViews() {
        // initViews can run again on the same instance, so check registration first; EventBus
        // throws when one subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        StatusBarUtil.fitToolbar(activity!!, findViewById<Toolbar>(R.id.rl_info_top_bar))
        // Columns are a third of the screen width in pixels, so three fit across the screen.
        columnWidth = ScreenUtil.getScreenWidth(requireActivity()).toFloat() / 3
        val nestedScrollView = findViewById<ScrollContainer>(R.id.nestedScrollView)
        nestedScrollView.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            val header = findViewById<RelativeLayout>(R.id.rl_top_info)
            val icon = findViewById<ImageView>(R.id.iv_info_icon)
            val text = findViewById<TextView>(R.id.tv_info_text)

            val headerLayoutParams = header.layoutParams

            // The top position is a separate case so the header returns exactly to 250 dp with the
            // icon and text hidden, whatever height the last scroll step left.
            if (scrollY == 0) {
                // 当滚动位置为顶部时，设置原始高度
                headerLayoutParams.height = 250.dp
                header.layoutParams = headerLayoutParams
                icon.alpha = 0f
                text.alpha = 0f
            } else {
                // Progress runs from 0 to 1 over the first 500 px of scroll and is capped there.
                // For example, scrollY 250 gives 0.5, so the header is 250 - 75 = 175 dp tall and
                // the icon and text are half opaque. From 500 px on, the header stays at 100 dp
                // and is fully opaque.
                val progress = minOf(scrollY.toFloat() / 500, 1f)
                headerLayoutParams.height = 250.dp - (progress * 150).toInt().dp
                header.layoutParams = headerLayoutParams
                icon.alpha = progress
                text.alpha = progress
            }
        }

        dailyAdapter = DailyForecastAdapter()
        findViewById<RecyclerView>(R.id.rv15Day).apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            adapter = dailyAdapter
        }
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

        findViewById<Weather15DayView>(R.id.weather15DayView).setOnWeatherItemClickListener { view, position, item ->
            openCityPicker(view, position, item)
        }

        findViewById<TextView>(R.id.tv_contaminate).click {
            Intent(requireActivity(), AirQualityActivity::class.java).apply {
                // Both air-quality entry points pass the same "city" extra, so AirQualityActivity
                // gets the same input from either one.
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

        findViewById<TextView>(R.id.tv_15day_list_title).click {
            // The title text itself carries the toggle state. Comparing against this exact literal
            // decides which list to show, so changing the displayed string in one place breaks the
            // toggle.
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
        refreshLayout.ДДㅚㄩДΛ(object :
            RefreshLoadMoreListener() {
            override fun onLoadMore(refreshLayout: RefreshContainer) {
            }

            override fun onRefresh(refreshLayout: RefreshContainer) {
                // 处理下拉刷新事件
                requireActivity().runIfNotNull {
                    // Both callbacks end the refresh so the pull indicator is never left spinning.
                    // The second one passes true.
                    getForecastWeather({
                        refreshLayout.finishRefresh()
                    }, { refreshLayout.finishRefresh(true) }, this@HomeFragment)
                    // Loading more and refreshing are enabled again after each refresh request.
                    refreshLayout.setEnableLoadMore(true)
                    refreshLayout.setEnableRefresh(true)
                }
            }

        })

        findViewById<TextView>(R.id.tv_try_again).setOnClickListener {
            requireActivity().runIfNotNull {
                // Retry passes empty callbacks because no refresh indicator needs closing here.
                getForecastWeather({}, {}, this@HomeFragment)
            }
        }

        // Weather views start hidden until data arrives.
        hideWeatherViews()

        findViewById<ImageView>(R.id.iv_info_back).setOnClickListener {
            // The view is looked up again on each click instead of reusing the outer variable.
            val nestedScrollView = findViewById<ScrollContainer>(R.id.nestedScrollView)
            nestedScrollView.smoothScrollTo(0, 0)
        }

        // Paint flag 8 is Paint.UNDERLINE_TEXT_FLAG; it gives the filing link an underline.
        // Assigning the flag replaces the paint's other flags.
        findViewById<TextView>(R.id.tv_protect_bah).paint.flags = 8
        findViewById<TextView>(R.id.tv_protect_bah).click {
            WebActivity.start(
                requireActivity(),
                "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                "ICP/IP地址/域名信息备案管理系统"
            )
        }

    }
}
