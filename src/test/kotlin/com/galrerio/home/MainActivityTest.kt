package com.galrerio.home

import android.os.Looper
import android.view.View
import com.app.home.tabthree.ThreeTabFragment
import com.draritor.picture.FourTabFragment
import com.lf.weather.knowcloud.R
import com.quararo.home.wish.GuideFragment
import com.weather.home.OneTabFragment
import com.weather.home.ui.DustbinFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun eachTabShowsItsPageAndBackTwiceExits() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = listOf(
            R.id.ll_two to GuideFragment::class.java,
            R.id.ll_three to ThreeTabFragment::class.java,
            R.id.ll_four to FourTabFragment::class.java,
            R.id.ll_five to DustbinFragment::class.java,
            R.id.ll_one to OneTabFragment::class.java
        )
        for ((tab, page) in tabs) {
            activity.findViewById<View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val shown = activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
            assertEquals(listOf(page), shown)
            assertTrue(activity.findViewById<View>(tab).isSelected)
        }

        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
