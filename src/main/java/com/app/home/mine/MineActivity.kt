/*
 * Runs a profile-style screen with an image banner, a grid of menu entries, an update check and a
 * flow for placing a home-screen weather widget. Picking a widget style takes the located city
 * from CityManager, or locates first after a permission and GPS check. It then asks
 * WeatherViewModel for that city's weather and, for styles other than 1, also for the second saved
 * city's weather. Both answers come back through LiveData observed in initViewModel, are saved to
 * SpUtils as JSON, and then addWidget asks the launcher to pin the widget. widgetStyle,
 * lastLocatedRegion and locationReady are shared across these callbacks and decide where each
 * answer leads.
 */
package com.app.home.mine

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.home.base.BaseActivity
import com.app.home.ui.city.CityListActivity
import com.app.home.ui.city.dialog.LoadingDialog
import com.app.home.ui.city.dialog.LocationDialogFragment
import com.model.bean.AlertInfo
import com.model.bean.CitySelectEvent
import com.data.bean.ConfigRequest
import com.data.bean.MenuItem
import com.data.bean.VersionInfo
import com.model.bean.moji.WeatherResponse
import com.google.gson.Gson
import com.lf.weather.knowcloud.R
import com.ttgfhh.ausjz.WeatherViewModel
import com.umeng.analytics.MobclickAgent
import com.views.adapter.BannerImageAdapter
import com.views.adapter.MenuAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import common.dialog.tools.PermissionDialog
import common.dialog.tools.ShowWidgetAdd
import common.dialog.tools.UpdateDialog
import common.dialog.tools.WidgetStyleDialog
import common.ext.tools.ActivityHelper
import app.network.remote.ApiClient
import common.permission.tools.PermissionRequester
import common.util.tools.AppUtils
import common.util.tools.ChannelUtils
import common.util.tools.CityManager
import common.util.tools.ClickUtils
import common.util.tools.DeviceUtils
import app.location.LocationManager2
import common.util.tools.MojiLocator
import common.util.tools.PermissionUtils
import app.common.util.SpUtils
import app.location.StatusBarHelper
import app.location.ToastUtils
import common.util.tools.VersionUtils
import common.widget.tools.WidgetHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale
import java.util.Observer

class MineActivity : BaseActivity<WeatherViewModel>() {
    override fun getLayoutId() = R.layout.activity_mine

    /**
     * Second saved city, taken from index 1 of CityManager.cities(); its weather feeds the widget
     * for styles other than 1.
     */
    private var secondRegion: AlertInfo? = null
    /**
     * Style picked in WidgetStyleDialog, and 0 until a pick is made. Style 1 pins after the first
     * weather result. Any other picked value waits for the second city's result, and
     * onActivityResult only continues for exactly 2.
     */
    private var widgetStyle = 0
    /**
     * Located city as read from CityManager at the last style pick or location callback; null
     * means no location is stored yet.
     */
    private var lastLocatedRegion: AlertInfo? = null
    private var updateDialog: UpdateDialog? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Coroutine of a running update check, kept so onDestroy can cancel it.
     */
    private var updateJob: Job? = null
    /**
     * Main-thread handler, used to delay the city-select event after a city is located.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The same three permissions are checked by hasPermissions and requested in
     * checkPermissionAndLocate, so the check and the request stay in step.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )
    /**
     * Gate for locationObserver: updates that arrive before startLocating runs are ignored.
     */
    private var locationReady = false

    override fun initView(savedInstanceState: Bundle?) {
        ActivityHelper.showInContainer(this, findCachedViewById(R.id.fy_set) as FrameLayout)
        StatusBarHelper.adjustTop(this, findCachedViewById(R.id.rl_pro_top) as RelativeLayout)
        // Registered here and removed in onDestroy. The observer acts only once locationReady is
        // set.
        LocationManager2.instance.observe(locationObserver)

        // Two local images; the banner's current page index is later handed to WidgetStyleDialog.
        val imageList = mutableListOf<Int>().apply {
            add(R.mipmap.banner_one)
            add(R.mipmap.banner_two)
        }
        banner = findCachedViewById(R.id.banner) as Banner<Int, BannerImageAdapter>
        val bannerAdapter = BannerImageAdapter(imageList)
        banner?.apply {
            addBannerLifecycleObserver(this@MineActivity)
            setIndicator(RectangleIndicator(this@MineActivity))
            setAdapter(bannerAdapter)
        }
        bannerAdapter.setDatas(imageList)
        banner?.start()

        // 绑定菜单列表
        val menuItems = mutableListOf<MenuItem>()
        // The widget entry is added only on API 26+ where the launcher supports pinned widgets,
        // the same condition addWidget needs to pin. Otherwise the separate ll_widget block is
        // hidden as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || AppWidgetManager.getInstance(this).isRequestPinAppWidgetSupported)) {
            menuItems.add(MenuItem("桌面小组件", R.mipmap.ic_menu_widget))
        } else {
            (findCachedViewById(R.id.ll_widget) as LinearLayout).visibility = View.GONE
        }
        menuItems.add(MenuItem("协议政策", R.mipmap.ic_menu_policy))
        menuItems.add(MenuItem("意见反馈", R.mipmap.ic_menu_feedback))
        menuItems.add(MenuItem("关于我们", R.mipmap.ic_menu_about))
        menuItems.add(MenuItem("检查更新", R.mipmap.ic_menu_update))

        (findCachedViewById(R.id.rv_mine) as RecyclerView).layoutManager = GridLayoutManager(this, 4)
        menuAdapter = MenuAdapter()
        (findCachedViewById(R.id.rv_mine) as RecyclerView).adapter = menuAdapter
        menuAdapter?.setList(menuItems)
        // Clicks dispatch on the item's display name, so a renamed entry must be renamed in these
        // branches too. Each action runs through ActivityHelper.runAction.
        menuAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MenuItem
            when (item.name) {
                "桌面小组件" -> {
                    ActivityHelper.runAction(this) { openWidget() }
                }

                "权限设置" -> {
                    ActivityHelper.runAction(this) {}
                }

                "协议政策" -> {
                    ActivityHelper.runAction(this) { startActivity<PolicyActivity>() }
                }

                "意见反馈" -> {
                    ActivityHelper.runAction(this) { startActivity<FeedbackActivity>() }
                }

                "关于我们" -> {
                    ActivityHelper.runAction(this) { startActivity<AboutUsActivity>() }
                }

                "检查更新" -> {
                    // Records the click with MobclickAgent under the event id shown, before the
                    // check itself runs.
                    MobclickAgent.onEvent(this, "jcgx")
                    ActivityHelper.runAction(this) { checkUpdate() }
                }
            }
        }

        // 一键添加微件
        ClickUtils.setOnClickListener(
            findCachedViewById(R.id.tv_add_widget) as TextView,
            object : ClickUtils.OnClickListener {
                override fun onClick() {
                    // The add-widget text leads to the same style dialog, going through ClickUtils
                    // instead of a plain click listener.
                    ActivityHelper.runAction(this@MineActivity) { showWidgetStyleDialog() }
                }
            })
    }

    override fun initListener() {
        (findCachedViewById(R.id.iv_pro_back) as ImageView).setOnClickListener { finish() }
    }

    /**
     * Opens the style picker seeded with the banner's page index. A pick whose SpUtils flag says
     * that style was already added does nothing. Otherwise the style is stored; with a known
     * located city, weather is requested at once. With no located city, locating starts, and
     * handleLocatedCity later repeats the same requests.
     */
    private fun showWidgetStyleDialog() {
        val dialog = WidgetStyleDialog(this, (findCachedViewById(R.id.banner) as Banner<*, *>).currentItem)
        dialog.setListener(object : WidgetStyleDialog.Listener {
            override fun onSelect(style: Int) {
                if (style == 1) {
                    if (!SpUtils.getBoolean("isAddWidget_one")) {
                        widgetStyle = style
                        lastLocatedRegion = CityManager.located()
                        if (lastLocatedRegion != null) {
                            loadWeather(lastLocatedRegion)
                        } else {
                            checkPermissionAndLocate()
                        }
                    }
                } else if (!SpUtils.getBoolean("isAddWidget_two")) {
                    widgetStyle = style
                    lastLocatedRegion = CityManager.located()
                    if (lastLocatedRegion != null) {
                        loadWeather(lastLocatedRegion)
                        // Example: cities() of size 1 means only the located city is saved. The
                        // city list then opens with keyType 3 under request code 999, and
                        // onActivityResult continues once a second city exists.
                        if (CityManager.cities().size >= 2) {
                            secondRegion = CityManager.cities()[1]
                            requestSecondaryWeather(secondRegion)
                        } else {
                            val intent = Intent(this@MineActivity, CityListActivity::class.java)
                            intent.putExtra("keyType", 3)
                            startActivityForResult(intent, 999)
                        }
                    } else {
                        checkPermissionAndLocate()
                    }
                }
            }
        })
        dialog.show()
    }

    /**
     * Starts locating straight away when all three permissions are held and GPS is on; otherwise
     * it asks through PermissionDialog first. A denial, or a grant while GPS is off, ends in the
     * ShowWidgetAdd dialog instead of locating.
     */
    private fun checkPermissionAndLocate() {
        if (PermissionUtils.hasPermissions(locationPermissions, this) && isGpsEnabled()) {
            startLocating()
        } else {
            val dialog = PermissionDialog(this, 3)
            dialog.setListener(object : PermissionDialog.Listener {
                override fun onConfirm() {
                    // requestEachCombined answers once for all three permissions, so locating
                    // starts, or the widget dialog shows, once.
                    PermissionRequester(this@MineActivity).requestEachCombined(*locationPermissions)
                        .subscribe { permission ->
                            if (permission.granted && isGpsEnabled()) {
                                startLocating()
                            } else if (permission.shouldShowRationale) {
                                showWidgetAddDialog()
                            } else {
                                showWidgetAddDialog()
                            }
                        }
                }
            })
            dialog.show()
        }
    }

    /**
     * Only the GPS provider is checked, so a device with network location on but GPS off counts as
     * disabled.
     */
    private fun isGpsEnabled(): Boolean {
        return (getSystemService(LOCATION_SERVICE) as LocationManager).isProviderEnabled(
            LocationManager.GPS_PROVIDER
        )
    }

    /**
     * The loading dialog is shown and the gate opened before the restart, so the callback from
     * this restart is not dropped.
     */
    private fun startLocating() {
        showLoadingDialog()
        locationReady = true
        LocationManager2.instance.restartLocation()
    }

    /**
     * Runs on each change of LocationManager2's shared instance. locationType 0 counts as failure,
     * 1 means a city was resolved, and 2 only updates the loading text while waiting. The name
     * passed on falls back from district to city to an empty string.
     */
    private val locationObserver = Observer { o, _ ->
        if (!locationReady) return@Observer
        val locationInfo = (o as LocationManager2).locationInfo
        // Only state 1 goes on to the locationType branches; any other state, including null,
        // falls through to the failure messages in onLocateFailed.
        if (locationInfo.state != null && locationInfo.state == 1) {
            val alert = CityManager.located()
            when (CityManager.locationType(locationInfo)) {
                0 -> {
                    onLocateFailed()
                }

                1 -> {
                    handleLocatedCity(
                        locationInfo.district ?: locationInfo.city ?: "",
                        alert != null
                    )
                }

                2 -> {
                    loadingDialog?.updateText(2)
                }
            }
        } else {
            onLocateFailed()
        }
    }

    /**
     * Shows the city in the loading dialog and posts the city-select event 100 ms later on the
     * main thread. It then repeats the style-specific requests of showWidgetStyleDialog with the
     * freshly stored located city, returning early when CityManager still has none.
     */
    fun handleLocatedCity(city: String, isFirst: Boolean) {
        loadingDialog?.updateText(2, city)
        handler.postDelayed({ postCitySelectEvent() }, 100L)
        lastLocatedRegion = CityManager.located()
        if (lastLocatedRegion == null) return
        if (widgetStyle == 1) {
            loadWeather(lastLocatedRegion!!)
        } else {
            loadWeather(lastLocatedRegion!!)
            if (CityManager.cities().size >= 2) {
                secondRegion = CityManager.cities()[1]
                requestSecondaryWeather(secondRegion)
            } else {
                startActivityForResult(
                    Intent(this, CityListActivity::class.java).apply { putExtra("keyType", 3) },
                    999
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 999 is shared by the city picker and the system location settings screen;
        // only a city picked for style 2 goes on to the second city's weather.
        if (requestCode == 999 && resultCode == RESULT_OK && widgetStyle == 2 && CityManager.cities().size >= 2) {
            secondRegion = CityManager.cities()[1]
            requestSecondaryWeather(secondRegion)
        }
    }

    /**
     * Sends the city as form fields province, city and area, with null parts sent as empty
     * strings. A null region throws at the !!. The answer arrives later through locationResult.
     */
    private fun loadWeather(region: AlertInfo?) {
        val headers = mutableMapOf<String, Any>()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        val params = mutableMapOf<String, Any>()
        params["province"] = region!!.province ?: ""
        params["city"] = region.city ?: ""
        params["area"] = region.district ?: ""
        mViewModel.requestWeather(headers, params)
    }

    /**
     * Same request shape as loadWeather but through requestSecond, so the answer arrives through
     * secondResult and is stored as the second city's data.
     */
    private fun requestSecondaryWeather(region: AlertInfo?) {
        val headers = mutableMapOf<String, Any>()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        val params = mutableMapOf<String, Any>()
        params["province"] = region!!.province ?: ""
        params["city"] = region.city ?: ""
        params["area"] = region.district ?: ""
        mViewModel.requestSecond(headers, params)
    }

    /**
     * Stops the banner, cancels any running update check and unregisters locationObserver, so the
     * shared location instance no longer calls into this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        banner?.destroy()
        updateJob?.cancel()
        LocationManager2.instance.deleteObserver(locationObserver)
    }

    /**
     * Resolved through Koin's getViewModel with no qualifier.
     */
    override fun createViewModel(): WeatherViewModel {
        return getViewModel<WeatherViewModel>(null)
    }

    /**
     * Runs when locating fails. It tells apart no network, GPS off (which
     * also offers the settings screen) and other failures, then switches the loading dialog to
     * state 3.
     */
    fun onLocateFailed() {
        // When MojiLocator reports disabled, only the network message is shown and GPS state is
        // not checked.
        if (MojiLocator.isEnabled()) {
            if (isGpsEnabled()) {
                ToastUtils.show("定位失败")
            } else {
                ToastUtils.show("请打开系统定位开关")
                showLocationSettingsDialog()
            }
        } else {
            ToastUtils.show("请连接网络")
        }
        loadingDialog?.updateText(3)
    }

    private fun postCitySelectEvent() {
        EventBus.getDefault().post(CitySelectEvent(1, "city_select"))
    }

    /**
     * Creates the dialog once and reuses it, so updateText calls from the observer and from
     * onLocateFailed reach the same instance.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        loadingDialog?.show(supportFragmentManager, "")
    }

    private fun showLocationSettingsDialog() {
        LocationDialogFragment().apply {
            setListener(object : LocationDialogFragment.Listener {
                override fun onOpenSettings() {
                    this@MineActivity.startActivityForResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        999
                    )
                }

                // Choosing a city by hand only shows a toast here; no city screen is opened.
                override fun onChooseCityManually() {
                    ToastUtils.show("请手动选择城市")
                }
            })
            show(supportFragmentManager, "")
        }
    }

    /**
     * Fetches the version config by appSource, channel and configKey, parses configValue as
     * VersionInfo JSON and compares versionId with the installed version name. Only status 1 with
     * a newer versionId shows UpdateDialog. Status 1 with no versionId returns with no message.
     * Every other outcome shows the up-to-date toast, including a network error or a null dialog
     * field throwing at !!.
     */
    private fun checkUpdate() {
        val bean = ConfigRequest()
        bean.appSource = "sytq"
        bean.channelName = ChannelUtils.getChannel(this)
        bean.configKey = "version_message_info"
        // Runs on the main dispatcher, so dialogs and toasts are shown directly from the
        // coroutine.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = ApiClient(2).createService().getConfig(bean)
                if (response.code == 200 && response.data != null) {
                    val configValue = response.data.configValue
                    if (!configValue.isNullOrEmpty()) {
                        val data = response.data
                        val versionInfo = Gson().fromJson(data.configValue, VersionInfo::class.java)
                        if (data.status == 1) {
                            if (versionInfo != null && versionInfo.versionId != null) {
                                if (VersionUtils.hasNewVersion(AppUtils.getVersionName(), versionInfo.versionId!!)) {
                                    updateDialog = UpdateDialog(
                                        this@MineActivity,
                                        versionInfo.versionId!!,
                                        versionInfo.versionBody!!,
                                        versionInfo.downloadUrl!!,
                                        versionInfo.mustUpdate!!
                                    )
                                    updateDialog!!.show()
                                } else {
                                    ToastUtils.showText("您已是最新版本")
                                }
                            }
                            return@launch
                        }
                        ToastUtils.showText("您已是最新版本")
                        return@launch
                    }
                }
                ToastUtils.showText("您已是最新版本")
            } catch (e: Exception) {
                ToastUtils.showText("您已是最新版本")
            }
        }
    }

    /**
     * Ties both weather LiveData streams to this activity's lifecycle. The first result can pin a
     * style-1 widget; the second pins the widget for the other styles.
     */
    override fun initViewModel() {
        val viewModel = mViewModel
        viewModel.locationResult.observe(this) { result ->
            onWeatherResult(result)
        }
        viewModel.secondResult.observe(this) { result ->
            onSecondWeatherResult(result)
        }
    }

    /**
     * Handles the located city's weather. Null is ignored and an Exception value shows the error
     * toast. For a moji response the data is stored as JSON under mojiData and, for style 1 only,
     * the widget is pinned. An hf response is accepted with no action.
     */
    fun onWeatherResult(data: Any?) {
        if (data == null) return
        try {
            when (data) {
                is Exception -> {
                    ToastUtils.show("服务异常，请稍后重试")
                }

                is WeatherResponse -> {
                    when (data.weatherProvider) {
                        "hf" -> {

                        }

                        "moji" -> {
                            // This return leaves onWeatherResult entirely, so no widget is pinned
                            // when moji data is missing.
                            if (data.mojiData == null) return
                            val mojiData = data.mojiData
                            SpUtils.put("mojiData", Gson().toJson(mojiData))
                            if (widgetStyle == 1) {
                                addWidget()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ToastUtils.show("服务异常，请稍后重试")
        }
    }

    /**
     * Mirrors onWeatherResult for the second city: moji data goes under secondMojiData and the
     * widget is pinned whatever the style. Only the paths for styles other than 1 request this
     * result.
     */
    fun onSecondWeatherResult(data: Any?) {
        if (data == null) return
        try {
            when (data) {
                is Exception -> {
                    ToastUtils.show("服务异常，请稍后重试")
                }

                is WeatherResponse -> {
                    when (data.weatherProvider) {
                        "hf" -> {

                        }

                        "moji" -> {
                            if (data.mojiData == null) return
                            val mojiData = data.mojiData
                            SpUtils.put("secondMojiData", Gson().toJson(mojiData))
                            addWidget()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ToastUtils.show("服务异常，请稍后重试")
        }
    }

    // VIVO and XIAOMI devices need the widget to be added by hand
    fun addWidget() {
        if (DeviceUtils.getManufacturer().uppercase(Locale.getDefault()) == "VIVO" || DeviceUtils.getManufacturer().uppercase(
                Locale.getDefault()
            ) == "XIAOMI"
        ) {
            ToastUtils.show("请设置手动添加")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppWidgetManager.getInstance(this).isRequestPinAppWidgetSupported) {
            SpUtils.put("widgetStyle", widgetStyle)
            WidgetHelper.requestPinWidget(this, widgetStyle)
        }
    }

    /**
     * Shown after the permission prompt when locating cannot start.
     */
    private fun showWidgetAddDialog() {
        val showWidgetAdd = ShowWidgetAdd(this, 3)
        showWidgetAdd.show()
    }

    private var menuAdapter: MenuAdapter? = null

    private fun openWidget() {
        startActivity<WidgetActivity>()
    }

    // ------------- Banner 自动滚动 -------------
    private var banner: Banner<Int, BannerImageAdapter>? = null

    // 内存级 View 缓存，避免重复 findViewById
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Looks an id up once with findViewById and keeps the view for the activity's lifetime. Ids
     * that are not found are not cached, so they are looked up again on each call.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
