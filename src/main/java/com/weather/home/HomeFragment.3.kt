package com.weather.home

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.config.core.runIfNotNull
import app.dialog.core.LoadingDialog
import app.location.core.AlertDisplay
import app.location.core.DisplayUtil
import app.location.core.WeatherIcons
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.viewmodel.WeatherViewModel
import com.google.android.material.tabs.TabLayout
import com.lf.weather.knowcloud.R
import com.list.adapter.HourlyAdapter
import com.model.bean.AlertInfo
import com.model.bean.CardItem
import com.model.bean.CitySelectEvent
import com.model.bean.DailyForecast
import com.model.bean.DailyItem
import com.model.bean.HourItem
import com.model.bean.moji.AirQuality
import com.model.bean.moji.DailyAdapter
import com.model.bean.moji.MojiData
import com.model.bean.moji.MojiForecastBean
import com.ui.views.CityEntry
import com.ui.views.HeadlineTextView
import com.ui.views.ScrollContainer
import com.weather.app.base.BaseFragment
import com.weather.app.home.widget.HourScrollView
import com.weather.app.home.widget.HourlyChartView
import com.weather.app.home.widget.MoonSunView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import style.ext.core.TextColors

class HomeFragment :
  BaseFragment<WeatherViewModel>() {
  private var pageIndex = 0
  private var cityName: String = ""
  private var cityName2: String = ""
  private var area: String = ""
  private var alertInfo: MojiData? = null
  private var footer: DailyAdapter? = null
  private var dailyItems: List<DailyItem>? = null
  private var cardItems: List<CardItem>? = null
  private var dailyForecasts: List<DailyForecast>? = null
  private var airQuality: AirQuality? = null
  private var alertInfo2: AlertInfo? = null

  private var hasAlert = false
  private var hourlyLoaded = false
  private var loadingDialog: LoadingDialog? = null

  /**
   * The check avoids unregistering a subscriber that was never registered.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

  @SuppressLint("SetTextI18n")
  override fun observeWeather() {
    val viewModel = getPresenter()
    // The weather data is only observed once per fragment instance
    if (hasAlert) return
    hasAlert = true
    viewModel.weatherData.observe(this) { weatherResponse ->
      if (weatherResponse == null) {
        TopToast.showSuccess(requireActivity(), getString(R.string.network_request_abnormal), 1500)
        requestWeather(true)
        return@observe
      }
      // Any code other than 200 shows the server's own message and leaves the current views as
      // they are.
      if (weatherResponse.code != 200) {
        TopToast.showSuccess(requireActivity(), weatherResponse.message, 1500)
        return@observe
      }

      val data = weatherResponse.data
      if (data == null) {
        TopToast.showSuccess(requireActivity(), getString(R.string.data_not_found), 1500)
        return@observe
      }

      cardItems = data.mojiData?.cardItems
      // Air quality is read from the second card only. With fewer than two cards, getOrNull gives
      // null and the format button is hidden.
      airQuality = cardItems?.getOrNull(1)?.airQuality

      // The cast assumes this fragment always sits inside a OneTabFragment. Any other parent
      // throws ClassCastException.
      val oneTabFragment = parentFragment as OneTabFragment
      oneTabFragment.toggleFormatButtonVisibility(airQuality != null)


      val currentWeather = data.cityWeather
      val alert = data.alert

      // A new AlertInfo is built for every response. The fields filled in below describe only this
      // response.
      alertInfo2 = AlertInfo()
      if (currentWeather != null) {
        updateCurrentWeather(
          currentWeather.weatherType,
          currentWeather.weatherIconRes,
          currentWeather.weatherText,
          currentWeather.weatherHighLow,
          currentWeather.temperature,
          currentWeather.weatherName
        )
      }

      alertInfo2!!.weatherCity = getArea2(this@HomeFragment)
      alert?.headline?.let { setHeadline(it) }
      // alertInfo is reassigned further down, so this line and the one at 121 read the previous
      // response's data. On the first response both are skipped.
      alertInfo?.cityWeather?.temperature?.let { setTodayTemperature(it) }
      alertInfo2!!.cityWeatherName = currentWeather.weatherName
      setCityWeatherText(alertInfo2!!.cityWeatherName)
      alertInfo?.cityWeather?.temperature?.let { setCityWeatherTemperature(it) }
      setTodayWeather(currentWeather.weatherText)

      dailyItems = data.mojiData?.dailyItems

      setupHourlyList()
      // forecasts[0] is the entry used for the moon and sun view. An empty forecast list throws
      // here.
      showMoonSun(data.mojiData!!.forecasts!!.get(0))

      AlertUtil.INSTANCE.updateAlert(alert!!)

      // The stored MojiData is what the click handlers and the moon-phase step below read.
      alertInfo = data.mojiData
      weatherData = alertInfo

      updateAlertUI(data.mojiData!!)

      val oneTabFragment2 = parentFragment as OneTabFragment
      val response = data.mojiData
      // The header text is built as "<today> | <week of the first forecast>", for example "Today |
      // Mon".
      oneTabFragment2.let { "${it.getToday()} | ${response!!.forecasts!![0].week}".setText(it.tv_today)
      }

      alertInfo2!!.iconId = currentWeather!!.weatherIconRes
      alertInfo2!!.weatherStatus = currentWeather!!.weatherText
      alertInfo2!!.weatherRange = currentWeather!!.weatherHighLow
      alertInfo2!!.tem = currentWeather!!.temperature

      val respMain = data.mojiData
      setTodayAir(respMain!!.todayAir.level, respMain!!.todayAir.colorRes)
      alertInfo2!!.airQuality = respMain!!.todayAir.level

      alertInfo2 = alertInfo2

      dailyForecasts = data.mojiData?.forecasts
      footer?.setData(dailyForecasts)

      footer?.setOnItemClickListener { adapter, view, position ->
        val oneTabFragment3 = parentFragment as OneTabFragment
        oneTabFragment3.let { fragmentActivity ->
          fragmentActivity.let { it ->
            runIfNotNull(it, object : Listener1<FragmentActivity> {
              override fun run(it: FragmentActivity) {
                AirSheetDialog().show(it, airQuality, dailyForecasts, position)
              }
            })
          }
        }
      }
      parentFragment?.let { pf ->
        val adapter = getWeekAdapter(this@HomeFragment)
        // Marking the hourly data as loaded means later calls to requestWeather(true) show the
        // loading dialog.
        hourlyLoaded = true
        val weekItems = getDayItems(this@HomeFragment)
        pf.let { it ->
          WeekForecastSheetDialog()
              .show(it, getProvince2(this@HomeFragment) + "·" + getCity2(this@HomeFragment), getCurrentWeather(this@HomeFragment), dailyForecasts)
        }
      }

      val alertInfo = alertInfo
      if (alertInfo != null) {
        // Index 1 is the day after the first forecast entry. A missing entry or missing icon skips
        // the moon-phase update.
        val moonPhaseUrl = alertInfo.forecasts.getOrNull(1)?.dayDetail?.moonPhaseIcon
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
        // The alert is shown whether or not the moon-phase step ran.
        AlertDisplay.showAlert(alertInfo2!!, false)
      } else {
        showAlert(null)
      }

      val canvasHelper = CanvasWeatherAnimationHelper(findView(R.id.process) as CanvasMistView)
      canvasHelper.setWeatherType(alertInfo!!.cityWeather.weatherType)
      canvasHelper.start()
    }
  }

  fun updateCurrentWeather(
    type: Int,
    icon: Int,
    range: String,
    status: String,
    airQuality: Int,
    tem: String
  ) {
    alertInfo2?.type = type
    alertInfo2?.iconId = icon
    alertInfo2?.weatherStatus = status
    alertInfo2?.weatherRange = range
    alertInfo2?.airQuality = airQuality
    alertInfo2?.tem = tem
    alertInfo2?.let { AlertDisplay.showAlert(it, false) }
  }

  fun requestWeather(showLoading: Boolean?) {
    // showLoading must not be null, because the !! throws. The dialog appears only once this page
    // is marked visible or loaded.
    if (showLoading!! && hourlyLoaded) {
      loadingDialog = LoadingDialog(requireActivity())
      loadingDialog?.show()
    }

    // The parameters are sent as a form body. linkedMapOf keeps the insertion order of the keys.
    val headers = linkedMapOf<String, Any>().apply {
      put("Content-Type", "application/x-www-form-urlencoded")
    }

    val params = linkedMapOf<String, Any>().apply {
      // An empty name is sent as an empty value rather than being left out.
      put("province", cityName)
      put("city", cityName2)
      put("area", area)
    }

    getPresenter().fetchWeather(headers, params)
  }



  fun setHeadline(text: String) {
    (findView<HeadlineTextView>(R.id.tv_headline)).setText(text)
  }

  fun setTodayTemperature(tem: String) {
    (findView<TextView>(R.id.tv_today_tem)).text = tem
    (findView<TextView>(R.id.tv_now_temperature)).text = tem
  }

  fun setCityWeatherText(text: String) {
    (findView<TextView>(R.id.tv_city_weather_text)).text = text
  }

  fun setCityWeatherTemperature(text: String) {
    (findView<TextView>(R.id.tv_city_weather_tem)).text = text
  }

  fun setTodayWeather(text: String) {
    (findView<TextView>(R.id.tv_today_weather)).text = text
    (findView<TextView>(R.id.tv_now_weather)).text = text
  }

  fun setupHourlyList() {
    val adapter: BaseQuickAdapter<DailyItem, BaseViewHolder> = HourlyAdapter()
    (findView<RecyclerView>(R.id.rv_home_24h)).layoutManager =
      LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
    (findView<RecyclerView>(R.id.rv_home_24h)).adapter = adapter
    adapter.ㅚㄩΛΛΛΛㅚㅚ(dailyItems)

    val hourItems = mutableListOf<HourItem>()
    // Every daily item must have a numeric tem and a non-null numeric windLevel. Otherwise toInt()
    // or !! throws and the chart is not filled.
    dailyItems!!.forEach { data ->
      val hourItem = HourItem().apply {
        weather = data.weather
        icon = WeatherIcons.toIconRes(data.weatherIcon)
        temperature = data.tem.toInt()
        tempStamp = data.time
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

  fun hideWeatherViews() {
    (findView<TabLayout>(R.id.magic_indicator)).visibility = View.GONE
    (findView<ViewPager>(R.id.view_pager)).visibility = View.GONE
    (findView<RelativeLayout>(R.id.rl_zx)).visibility = View.GONE
  }

  fun setTodayAir(title: String, colorRes: Int) {
    (findView<TextView>(R.id.tv_today_air)).text = title
    // The colour is applied as a resource id, so colorRes must be a colour resource.
    TextColors.setTextColorRes(findView<TextView>(R.id.tv_today_air), colorRes)
  }

  companion object {
    fun openCityPicker(
      fragment: HomeFragment,
      adapter: CityEntry,
      type: Int,
      item: DailyForecast
    ) {
      fragment.requireActivity().runIfNotNull { it ->
        val dialog = CityPickDialog()
        dialog.show(
          it.supportFragmentManager,
          adapter.provinceName + adapter.provinceClick + adapter.adcode
        )
        dialog.setSelectListener(object : SelectCityListener {
          override fun onCitySelect(province: String, city: String, area: String) {}
        })
      }
    }

    fun setPosition(fragment: HomeFragment, pos: Int) {
      fragment.pageIndex = pos
    }

    fun setHourlyPage(fragment: HomeFragment, pageIndex: Int, scrollY: Int, highlightedHour: Int) {
    }

    fun openHourDetail(
      fragment: HomeFragment,
      adapter: BaseQuickAdapter<*, *>,
      view: View,
      position: Int
    ) {
      fragment.requireActivity().runIfNotNull { it ->
        val dialog = HourlyForecastSheetDialog()
        // runCatching turns a failed cast or an out-of-range position into null, so isNight falls
        // back to false.
        val isNight = runCatching { adapter.getItem(position) as HourItem }
          .getOrNull()?.icon?.let { iconRes ->
            WeatherType.NightSprite?.nightIcon?.let { true }
          } ?: false
        dialog.show(it, makeHourDataList(isNight), position, WeatherType.LightRain?.label ?: "")
      }
    }

    fun getProvince2(fragment: HomeFragment): String = fragment.cityName

    fun getCity2(fragment: HomeFragment): String = fragment.cityName2

    fun getArea2(fragment: HomeFragment): String = fragment.area

    fun setCityCode(fragment: HomeFragment, adCode: String) {
    }

    fun getDayItems(fragment: HomeFragment): List<CardItem>? = fragment.cardItems

    fun getWeekAdapter(fragment: HomeFragment): DailyAdapter? = fragment.footer

    fun getCurrentWeather(fragment: HomeFragment): AlertInfo? = fragment.alertInfo2

    fun scrollToTop(fragment: HomeFragment, view: View) {
      (fragment.parentFragment as OneTabFragment)
        .setAppBarOffset(DisplayUtil.dp2px(170f), 0)
      fragment.findView<ScrollContainer>(R.id.nestedScrollView)
        .fullScroll(View.FOCUS_UP)

      (fragment.parentFragment as OneTabFragment)
        .setScrollEnabled(false)
    }
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // hourlyLoaded follows visibility here, so a page that is hidden never shows a loading dialog.
    hourlyLoaded = isVisibleToUser
  }

  override fun onPause() {
    super.onPause()
    // On pause only a dialog that is actually showing is dismissed. onDestroy dismisses any dialog
    // that was created.
    if (loadingDialog != null && loadingDialog!!.isShowing) {
      loadingDialog?.dismiss()
    }
  }

  /**
   * The handler is delivered on the main thread because every branch touches views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: CitySelectEvent) {
    when (event.login) {
      "visibility_visible", "visibility_gone" -> {
        hideWeatherViews()
      }

      "up" -> {
        val oneTabFragment = parentFragment as OneTabFragment
        // Only an event carrying the id of the city shown on this page resets the header.
        // alertInfo2 must already exist, or the !! throws.
        if (event.code == alertInfo2!!.cityId) {
          oneTabFragment.resetHeader()
          (findView<ScrollContainer>(R.id.nestedScrollView)).post {
            scrollToTop(this@HomeFragment, findView(R.id.nestedScrollView))
          }
        }
      }

      "top" -> {
        // Scrolling back to the top happens only while the top bar is visible.
        if ((findView<Toolbar>(R.id.rl_info_top_bar)).visibility == View.VISIBLE) {
          (parentFragment as OneTabFragment)
            .setAppBarOffset(DisplayUtil.dp2px(170f), 0)
          (findView<ScrollContainer>(R.id.nestedScrollView)).fullScroll(View.FOCUS_UP)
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
}
