package com.app.home.mine

import android.widget.TextView
import com.lf.weather.knowcloud.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutUsActivityTest {
    private val screens = MineScreens()

    @Before
    fun setUp() {
        screens.start()
    }

    @After
    fun tearDown() {
        screens.stop()
        stopKoin()
    }

    @Test
    fun showsVPlusTheVersionName() {
        val mine = screens.openMine()
        screens.tapMenu(mine, "关于我们")
        val about = screens.next(mine, AboutUsActivity::class.java)
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("关于我们", about.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
