/*
 * Checks MainActivity's bottom tabs. Each tab button shows exactly one visible page fragment and
 * is selected. Recreation restores one fragment per page and shows tab one, and two back presses
 * finish the activity.
 */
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
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Pairs each tab button with the only fragment class that should be visible after tapping
        // it.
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
            // All visible fragments are listed, so a page left visible by the previous tab fails
            // the check.
            val shown = activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
            assertEquals(listOf(page), shown)
            assertTrue(activity.findViewById<View>(tab).isSelected)
        }

        // recreated on tab two: the restored pages are taken back and tab one shows, none added twice
        activity.findViewById<View>(R.id.ll_two).performClick()
        val again = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = again.supportFragmentManager.fragments.filter { page -> tabs.any { it.second == page.javaClass } }
        // Sorted by name, the lists match only if each page was restored exactly once, since a
        // duplicate would lengthen one of them.
        assertEquals(tabs.map { it.second }.sortedBy { it.name }, pages.map { it.javaClass }.sortedBy { it.name })
        assertEquals(listOf(OneTabFragment::class.java), pages.filter { it.isVisible }.map { it.javaClass })
        again.findViewById<View>(R.id.ll_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // pages holds the restored instances, so tab two must show the restored GuideFragment, not
        // a new one.
        assertEquals(listOf(GuideFragment::class.java), pages.filter { it.isVisible }.map { it.javaClass })

        // Sent to the first instance. The first press leaves it running and the second finishes
        // it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
