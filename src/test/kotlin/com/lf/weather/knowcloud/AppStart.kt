package com.lf.weather.knowcloud

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.location.LocationManager2
import com.galrerio.home.MainActivity
import common.util.tools.CityManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): launches the launcher activity as on a phone, lets it load from the service
 * stand-in, prints the texts on screen and writes target/start.png. With -Damap.fix=... the city located
 * first is kept, as the "mine" screen does after a fix. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        // Locating runs before the activity starts, so the first screen loads the city kept here.
        if (System.getProperty("amap.fix") != null) {
            LocationManager2.instance.restartLocation()
            shadowOf(Looper.getMainLooper()).idle()
            CityManager.locationType(LocationManager2.instance.locationInfo)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // About 4 s of looper time and 2 s of real time, so answers on OkHttp threads reach the
        // main thread.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        // Dialogs are dismissed so the texts and screenshot show the page beneath.
        activity.supportFragmentManager.fragments.forEach { (it as? androidx.fragment.app.DialogFragment)?.dismissAllowingStateLoss() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val root = activity.window.decorView
        printTexts(root)
        // Sized from the laid-out decor view: 360x640 dp at xhdpi is 720x1280 px.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot ${root.width}x${root.height} -> ${out.absolutePath}")
    }

    private fun printTexts(view: View) {
        // Hidden views and their children are skipped, and blank texts are not printed.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
