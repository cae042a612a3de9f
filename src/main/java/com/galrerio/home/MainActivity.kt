/*
 * Hosts five tab pages in one container and switches among them when the five tab views in the
 * bottom bar are tapped. initView first takes back pages the fragment manager restored, then
 * showFirstTab puts up the first page. After that, each tab listener uses one transaction: it
 * hides every held page through hideAllFragments, clears all tab highlights through resetTabs,
 * then adds its own page on first use or shows the existing one. The five lateinit fields are the
 * shared state: a field is set only once its page is created or recovered, so isInitialized checks
 * mean "this page exists". Back needs two presses within two seconds to finish.
 */
package com.galrerio.home

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.quararo.home.wish.GuideFragment
import com.weather.home.ui.DustbinFragment
import com.app.home.tabthree.ThreeTabFragment
import com.weather.home.base.BaseActivity2
import com.lf.weather.knowcloud.R
import com.draritor.picture.FourTabFragment
import com.weather.home.OneTabFragment
import app.location.ToastUtils
import kotlinx.android.synthetic.main.layout_activity_main.*

class MainActivity : BaseActivity2() {

    // Time in milliseconds of the back press that showed the toast; starting at zero makes the
    // first press always fall outside the two-second window.
    private var lastBackPressTime: Long = 0
    // Each page field stays unset until its page is created or recovered, and reading an unset
    // lateinit throws, so every access elsewhere is guarded by isInitialized.
    private lateinit var fragmentOne: OneTabFragment
    private lateinit var fragmentTwo: GuideFragment
    private lateinit var fragmentThree: ThreeTabFragment
    private lateinit var fragmentFour: FourTabFragment
    private lateinit var fragmentFive: DustbinFragment
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.layout_activity_main
    }

    override fun initData() {

    }


    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: with the last toast at 9000 ms, a press at 10000 gives 1000, which is not over
        // 2000, so the activity finishes; a press at 12500 gives 3500, so the toast shows again
        // and the window restarts from 12500.
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.show("再按一次退出程序")
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清除Handler中的待处理回调和消息
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // After a recreate the fragment manager has restored the tab pages: they are taken back
        // here, so none is added a second time.
        for (fragment in supportFragmentManager.fragments) when (fragment) {
            is OneTabFragment -> fragmentOne = fragment
            is GuideFragment -> fragmentTwo = fragment
            is ThreeTabFragment -> fragmentThree = fragment
            is FourTabFragment -> fragmentFour = fragment
            is DustbinFragment -> fragmentFive = fragment
        }
        // On a fresh start this is always false, so the first tab is created here before
        // showFirstTab adds it.
        if (!::fragmentOne.isInitialized) {
            fragmentOne = OneTabFragment()
        }
        // Must run after fragmentOne is set.
        showFirstTab()

        // 第一个 Tab
        ll_one.setOnClickListener {
            // A tap on the tab already selected returns at once, so no transaction is begun and
            // the visible page is left as it is.
            if (ll_one.isSelected) return@setOnClickListener
            // 切换到首页
            val transaction = supportFragmentManager.beginTransaction()
            // Every held page is hidden before the target is shown, so only one page is visible in
            // the container; the hides and the later add or show take effect together on commit.
            hideAllFragments(transaction)
            resetTabs()
            // Each switch reapplies dark status bar text and icons through ImmersionBar.
            val bar=ImmersionBar.with(this)
            bar.statusBarDarkFont(true)
            bar.init()
            // 显示首页
            if (!::fragmentOne.isInitialized) {
                fragmentOne = OneTabFragment()
                transaction.add(R.id.fragment_container, fragmentOne)
            } else {
                transaction.show(fragmentOne)
            }
            tv_one.setTextColor(resources.getColor(R.color.yellow_drop1))
            iv_one.setImageResource(R.mipmap.tab_one_press)
            ll_one.isSelected = true
            // commit only schedules the hide, add and show on the main thread, while the tab
            // highlight set above changes at once.
            transaction.commit() // 提交事务
        }

        // 第二个 Tab
        ll_two.setOnClickListener {
            if (ll_two.isSelected) return@setOnClickListener

            val transaction = supportFragmentManager.beginTransaction()

            hideAllFragments(transaction)
            resetTabs()
            val bar=ImmersionBar.with(this)
            bar.statusBarDarkFont(true)
            bar.init()
            // 显示FragmentTwo
            if (!::fragmentTwo.isInitialized) {
                fragmentTwo = GuideFragment()
                transaction.add(R.id.fragment_container, fragmentTwo)
            } else {
                transaction.show(fragmentTwo)
            }
            tv_two.setTextColor(resources.getColor(R.color.yellow_drop1))
            iv_two.setImageResource(R.mipmap.tab_two_press)
            ll_two.isSelected = true
            transaction.commit() // 提交事务
        }

        // 第三个 Tab
        ll_three.setOnClickListener {
            if (ll_three.isSelected) return@setOnClickListener

            val transaction = supportFragmentManager.beginTransaction()

            hideAllFragments(transaction)
            resetTabs()
            val bar=ImmersionBar.with(this)
            bar.statusBarDarkFont(true)
            bar.init()
            // 显示FragmentThree
            if (!::fragmentThree.isInitialized) {
                fragmentThree = ThreeTabFragment()
                transaction.add(R.id.fragment_container, fragmentThree)
            } else {
                transaction.show(fragmentThree)
            }
            tv_three.setTextColor(resources.getColor(R.color.yellow_drop1))
            iv_three.setImageResource(R.mipmap.tab_three_press)
            ll_three.isSelected = true
            transaction.commit() // 提交事务
        }

        // 第四个 Tab
        ll_four.setOnClickListener {
            if (ll_four.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()

            hideAllFragments(transaction)
            resetTabs()
            val bar=ImmersionBar.with(this)
            bar.statusBarDarkFont(true)
            bar.init()
            // 显示FragmentFour
            if (!::fragmentFour.isInitialized) {
                fragmentFour = FourTabFragment()
                transaction.add(R.id.fragment_container, fragmentFour)
            } else {
                transaction.show(fragmentFour)
            }
            tv_four.setTextColor(resources.getColor(R.color.yellow_drop1))
            iv_four.setImageResource(R.mipmap.tab_four_press)
            ll_four.isSelected = true
            transaction.commit() // 提交事务
        }

        // 第五个 Tab
        ll_five.setOnClickListener {
            if (ll_five.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabs()
            val bar=ImmersionBar.with(this)
            bar.statusBarDarkFont(true)
            bar.init()
            // 显示FragmentFive
            if (!::fragmentFive.isInitialized) {
                fragmentFive = DustbinFragment()
                transaction.add(R.id.fragment_container, fragmentFive)
            } else {
                transaction.show(fragmentFive)
            }
            tv_five.setTextColor(resources.getColor(R.color.yellow_drop1))
            iv_five.setImageResource(R.mipmap.tab_five_press)
            ll_five.isSelected = true
            transaction.commit() // 提交事务
        }
    }

    // Highlights the first tab without calling resetTabs, so the other tabs keep whatever
    // selection state they start with.
    private fun showFirstTab() {
        val bar=ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()
        // 开启事务
        val transaction = supportFragmentManager.beginTransaction()
        // A restored first page is shown again rather than added, and the other restored pages
        // are hidden; on a fresh start no other fragment exists yet.
        if (fragmentOne.isAdded) {
            hideAllFragments(transaction)
            transaction.show(fragmentOne)
        } else {
            transaction.add(R.id.fragment_container, fragmentOne)
        }
        transaction.commit()
        tv_one.setTextColor(resources.getColor(R.color.yellow_drop1))
        iv_one.setImageResource(R.mipmap.tab_one_press)
        ll_one.isSelected = true
    }

    // Returns all five tabs to the unselected look: isSelected false, the default_background text
    // colour and the plain icon. The listener then marks only its own tab, and because isSelected
    // drives each listener's early return, only that tab ignores taps.
    private fun resetTabs() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        ll_four.isSelected = false
        ll_five.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.default_background))
        tv_two.setTextColor(resources.getColor(R.color.default_background))
        tv_three.setTextColor(resources.getColor(R.color.default_background))
        tv_four.setTextColor(resources.getColor(R.color.default_background))
        tv_five.setTextColor(resources.getColor(R.color.default_background))
        iv_one.setImageResource(R.mipmap.tab_one)
        iv_two.setImageResource(R.mipmap.tab_two)
        iv_three.setImageResource(R.mipmap.tab_three)
        iv_four.setImageResource(R.mipmap.tab_four)
        iv_five.setImageResource(R.mipmap.tab_five)
    }

    // Only queues a hide for each page that exists on the caller's transaction and does not
    // commit; the caller adds its own add or show and commits once, so the switch applies as one
    // step.
    private fun hideAllFragments(transaction: FragmentTransaction) {
        // 隐藏所有Fragment
        if (::fragmentOne.isInitialized) {
            transaction.hide(fragmentOne)
        }
        if (::fragmentTwo.isInitialized) {
            transaction.hide(fragmentTwo)
        }
        if (::fragmentThree.isInitialized) {
            transaction.hide(fragmentThree)
        }
        if (::fragmentFour.isInitialized) {
            transaction.hide(fragmentFour)
        }
        if (::fragmentFive.isInitialized) {
            transaction.hide(fragmentFive)
        }
    }
}
