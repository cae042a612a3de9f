/*
 * Tests the mine screen's menu, its add-widget flow and its update check against the MockWebServer
 * in MineScreens. The widget flow runs from a tap on tv_add_widget through WidgetStyleDialog and,
 * when needed, PermissionDialog and a hand-fed permission result. It then takes a location fix
 * from AMapLocationClient.FIX_PROPERTY, sends a /api/weather request and ends in a pin request
 * counted through AppWidgetManager. CityManager, SpUtils and widget state persist across the
 * MineActivity instances of one test, so later steps rely on the city located and the widgets
 * pinned earlier.
 */
package com.app.home.mine

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.common.util.SpUtils
import com.amap.api.location.AMapLocationClient
import com.app.home.ui.city.dialog.LoadingDialog
import com.model.bean.AlertInfo
import com.lf.weather.knowcloud.R
import common.dialog.tools.PermissionDialog
import common.dialog.tools.ShowWidgetAdd
import common.dialog.tools.UpdateDialog
import common.dialog.tools.WidgetStyleDialog
import common.util.tools.CityManager
import common.widget.tools.WeatherWidgetProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineActivityTest {
    private val screens = MineScreens()

    @Before
    fun setUp() {
        screens.start()
    }

    @After
    fun tearDown() {
        screens.stop()
        // The fix property is set midway through the widget test and would otherwise remain for
        // the next test.
        System.clearProperty(AMapLocationClient.FIX_PROPERTY)
        stopKoin()
    }

    /**
     * Number of widget ids bound to WeatherWidgetProvider. The widget flow counts as finished when
     * this number rises.
     */
    private fun pinnedWidgets(): Int {
        val app = RuntimeEnvironment.getApplication()
        return AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, WeatherWidgetProvider::class.java)).size
    }

    /**
     * Picks a style in the latest WidgetStyleDialog and confirms it, with style one as the
     * default.
     */
    private fun chooseStyle(style: Int = R.id.tv_style_one) {
        val dialog = ShadowDialog.getLatestDialog() as WidgetStyleDialog
        dialog.findViewById<View>(style).performClick()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
    }

    /** Style 1 in the widget dialog: the weather of the located city is saved and the widget pinned. */
    private fun addWidgetStyleOne(mine: MineActivity, pinsBefore: Int) {
        mine.findViewById<View>(R.id.tv_add_widget).performClick()
        chooseStyle()
        // Pinning follows the weather answer from an OkHttp thread, so the count is awaited rather
        // than checked after one idle.
        screens.await { pinnedWidgets() > pinsBefore }
        // The last weather form must carry the located province and area as percent-encoded
        // fields.
        val form = screens.bodies("/api/weather").last()
        assertTrue(form, form.contains("province=%E5%8C%97%E4%BA%AC%E5%B8%82") && form.contains("area=%E4%B8%9C%E5%9F%8E%E5%8C%BA"))
        // The chosen style and the weather answer are stored in SpUtils under widgetStyle and
        // mojiData.
        assertEquals(1, SpUtils.getInt("widgetStyle"))
        assertTrue(SpUtils.getString("mojiData")!!.contains("晴"))
    }

    @Test
    fun menuOpensItsScreensAndWidgetFlowEndsInPinRequest() {
        val widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        // Pin support is switched on first. With it off, the widget entry and row are hidden, as
        // the end of this test shows.
        widgets.setRequestPinAppWidgetSupported(true)
        val mine = screens.openMine()
        // With pin support there are five entries, in this order.
        assertEquals(listOf("桌面小组件", "协议政策", "意见反馈", "关于我们", "检查更新"), screens.menu(mine))
        for ((name, screen) in listOf(
            "桌面小组件" to WidgetActivity::class.java, "协议政策" to PolicyActivity::class.java,
            "意见反馈" to FeedbackActivity::class.java, "关于我们" to AboutUsActivity::class.java
        )) {
            screens.tapMenu(mine, name)
            // next fails unless the intent the menu tap started names that screen's class.
            screens.next(mine, screen)
        }

        // no located city, no permission; refused: one answer for the three, so one hint to add by hand
        val refusing = screens.openMine()
        refusing.findViewById<View>(R.id.tv_add_widget).performClick()
        chooseStyle()
        (ShadowDialog.getLatestDialog() as PermissionDialog).findViewById<View>(R.id.tv_confirm).performClick()
        // Robolectric records the permission request without answering it, so the result is fed
        // back directly with every permission denied.
        val refused = shadowOf(refusing).lastRequestedPermission
        refusing.onRequestPermissionsResult(refused.requestCode, refused.requestedPermissions,
            IntArray(refused.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        screens.idle()
        // getShownDialogs counts every dialog shown so far, so exactly one ShowWidgetAdd means one
        // hint, not one per permission.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is ShowWidgetAdd })
        // then the user agrees and grants, but locating fails
        mine.findViewById<View>(R.id.tv_add_widget).performClick()
        chooseStyle()
        (ShadowDialog.getLatestDialog() as PermissionDialog).findViewById<View>(R.id.tv_confirm).performClick()
        val asked = shadowOf(mine).lastRequestedPermission
        // Granting on the application makes later permission checks pass, which the result
        // callback alone would not do.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        mine.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        screens.idle()
        // No fix property is set yet, so locating fails with a toast.
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast())
        // Two seconds of main-looper time pass before checking that no LoadingDialog fragment is
        // left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(mine.supportFragmentManager.fragments.none { it is LoadingDialog })
        assertEquals(0, pinnedWidgets())
        // with a fix: the permissions are held, locating gives the city, then its weather, then the pin request
        System.setProperty(AMapLocationClient.FIX_PROPERTY, "北京市,北京市,东城区,110101")
        // The permissions granted above are still held, so no PermissionDialog is tapped. A
        // pinsBefore of 0 waits for the first pin.
        addWidgetStyleOne(mine, 0)
        // The fix is kept as CityManager's located city.
        assertEquals("东城区", CityManager.located()?.district)
        // style 1 is added: choosing it again asks for nothing
        val asks = screens.bodies("/api/weather").size
        // asks is the weather request count so far. It also marks where style two's requests begin
        // below.
        mine.findViewById<View>(R.id.tv_add_widget).performClick()
        chooseStyle()
        screens.idle()
        // An unchanged count means re-choosing style one sent no weather request.
        assertEquals(asks, screens.bodies("/api/weather").size)
        // style 2: the kept located city's weather is asked for at once, then the second saved city's
        CityManager.add(AlertInfo().apply { province = "北京市"; city = "北京市"; district = "朝阳区" })
        // Adding a saved city gives style two a second city to ask about.
        mine.findViewById<View>(R.id.tv_add_widget).performClick()
        chooseStyle(R.id.tv_style_two)
        // Waits for the second pin, then idles once more before the recorded forms are read.
        screens.await { pinnedWidgets() > 1 }
        screens.idle()
        // Only the requests after asks belong to style two. The first names the located district
        // and the second the added one.
        val forms = screens.bodies("/api/weather").drop(asks)
        assertTrue(forms[0].contains("area=%E4%B8%9C%E5%9F%8E%E5%8C%BA") && forms[1].contains("area=%E6%9C%9D%E9%98%B3%E5%8C%BA"))
        // each widget keeps its own style: one line, then two
        val app = RuntimeEnvironment.getApplication()
        // Sorting puts the lower id first, and the assertion expects that to be the style-one
        // widget.
        val ids = AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, WeatherWidgetProvider::class.java)).sorted()
        // tv_widget_two is hidden for the one-line style and shown for the two-line style.
        assertEquals(listOf(View.GONE, View.VISIBLE), ids.map { widgets.getViewFor(it).findViewById<View>(R.id.tv_widget_two).visibility })

        // a launcher without pinned widgets: no widget entry, no "add widget" row
        widgets.setRequestPinAppWidgetSupported(false)
        // Checked on a freshly opened MineActivity. The list has four entries without the widget
        // one, and ll_widget is hidden.
        val plain = screens.openMine()
        assertEquals(listOf("协议政策", "意见反馈", "关于我们", "检查更新"), screens.menu(plain))
        assertEquals(View.GONE, plain.findViewById<View>(R.id.ll_widget).visibility)
    }

    @Test
    fun checkUpdateShowsDialogWhenNewerElseUpToDate() {
        val mine = screens.openMine()
        // config becomes the data of the next /api/config answer. Its configValue is escaped JSON
        // with versionId 1.0.1, which is above the 1.0.0 shown by the about screen.
        screens.config = "{\"configValue\":\"{\\\"versionId\\\":\\\"1.0.1\\\",\\\"versionBody\\\":\\\"修复\\\"," +
            "\\\"downloadUrl\\\":\\\"http://localhost/app.apk\\\",\\\"mustUpdate\\\":false}\",\"status\":1}"
        screens.tapMenu(mine, "检查更新")
        // The config answer comes on an OkHttp thread, so the dialog is awaited.
        screens.await { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 V1.0.1", dialog.findViewById<TextView>(R.id.tv_update_title).text.toString())
        // The request body asks for the version_message_info key.
        assertTrue(screens.bodies("/api/config")[0].contains("\"configKey\":\"version_message_info\""))
        dialog.findViewById<View>(R.id.tv_update_now).performClick()
        // Update now starts an activity for downloadUrl and closes the dialog.
        assertEquals("http://localhost/app.apk", shadowOf(mine).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)

        // An equal version (1.0.0) and a 404 answer (config "null") must both give the up-to-date
        // toast.
        for (config in listOf(screens.config.replace("1.0.1", "1.0.0"), "null")) {
            screens.config = config
            // Reset so the await waits for this round's toast, not an earlier one.
            ShadowToast.reset()
            screens.tapMenu(mine, "检查更新")
            screens.await { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(config, "您已是最新版本", ShadowToast.getTextOfLatestToast())
            // No new dialog appears, because the latest is still the first update dialog.
            assertTrue(ShadowDialog.getLatestDialog() === dialog)
        }
    }

    @Test
    fun aboutShowsVPlusTheVersionName() {
        val mine = screens.openMine()
        screens.tapMenu(mine, "关于我们")
        val about = screens.next(mine, AboutUsActivity::class.java)
        // The about screen shows the version name with a V in front.
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("关于我们", about.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
