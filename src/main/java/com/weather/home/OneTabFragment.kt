package com.weather.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.lf.weather.knowcloud.R
import com.model.bean.AlertInfo
import common.util.tools.CityManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 首页（第一个标签）：每个已保存的城市一页 HomeFragment；没有城市时只有一页，显示无城市状态。
 * 页面上方是日期头部（tv_today），随页面滚动收起。
 */
class OneTabFragment : Fragment() {

    /** 头部的日期文字，HomeFragment 收到天气后写入 */
    val tv_today: TextView
        get() = requireView().findViewById(R.id.tv_today)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_one_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The date is written once when the view is created.
        tv_today.text = getToday()
        showCities(CityManager.cities())
    }

    /** 从城市管理（添加、删除城市）返回时，城市有变化就重建每城一页 */
    override fun onResume() {
        super.onResume()
        val cities = CityManager.cities()
        // Compares place keys, so any add, remove or reorder rebuilds the pages. Unchanged cities
        // keep the current pages.
        if (placesOf(cities) != shownPlaces) showCities(cities)
    }

    /**
     * Set by showCities and compared in onResume.
     */
    private var shownPlaces: List<String>? = null

    /**
     * A null part becomes "null" in the key. Both sides of the comparison are built the same way.
     */
    private fun placesOf(cities: List<AlertInfo>) = cities.map { "${it.province}/${it.city}/${it.district}" }

    private fun showCities(cities: List<AlertInfo>) {
        shownPlaces = placesOf(cities)
        // A new adapter each time drops the old pages and their state.
        requireView().findViewById<ViewPager>(R.id.vp_city).adapter =
            object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
                // There is always at least one page. With no cities, page 0 gets a null city.
                override fun getCount(): Int = maxOf(cities.size, 1)

                override fun getItem(position: Int): Fragment =
                    HomeFragment.newInstance(position, cities.getOrNull(position))
            }
    }

    /** 今天的日期，如 "12月12日" */
    fun getToday(): String = SimpleDateFormat("MM月dd日", Locale.CHINA).format(Date())

    /** 当前城市有空气质量时显示头部的空气按钮 */
    fun toggleFormatButtonVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so the header gives up the button's space.
        requireView().findViewById<View>(R.id.tv_format).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** 头部展开并恢复随页面滚动 */
    fun resetHeader() {
        // Expands without animation.
        requireView().findViewById<AppBarLayout>(R.id.app_bar).setExpanded(true, false)
        setScrollEnabled(true)
    }

    /**
     * 把头部放到离展开位置 offset 像素处（0 = 完全展开）；height 是页面滚回顶部时的头部高度，
     * 这里的头部保持自己的高度。
     */
    fun setAppBarOffset(height: Int, offset: Int) {
        // The offset is negated because the bar moves up as it collapses. Nothing happens if the
        // behavior is not an AppBarLayout.Behavior.
        val appBar = requireView().findViewById<AppBarLayout>(R.id.app_bar)
        ((appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior as? AppBarLayout.Behavior)
            ?.setTopAndBottomOffset(-offset)
    }

    /** 头部是否随页面滚动收起 */
    fun setScrollEnabled(enabled: Boolean) {
        // Flags of 0 pin the header in place. requestLayout makes the new flags take effect.
        val header = requireView().findViewById<View>(R.id.rl_today)
        (header.layoutParams as AppBarLayout.LayoutParams).scrollFlags =
            if (enabled) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL else 0
        header.requestLayout()
    }
}
