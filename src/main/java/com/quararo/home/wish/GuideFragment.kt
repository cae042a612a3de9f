/*
 * Shows how many wishes are stored and wires two buttons: one opens the wish list screen, the
 * other opens the editor with a new WishItem. showGuide stores a true "isFirst2" preference. The
 * next onResume sees that flag, clears it and runs initViewGroup on the fl_n_a container, so this
 * happens once per showGuide call.
 */
package com.quararo.home.wish

import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.config.initViewGroup
import app.config.runIfNotNull
import app.common.util.SpUtils as AppPrefs
import app.location.StatusBarHelper as TopBarHelper
import app.location.ViewClickBinder
import app.wish.WishRepository
import app.wish.WishItem
import com.quararo.home.base.BaseTabFragment
import com.lf.weather.knowcloud.R
import org.jetbrains.anko.startActivity

class GuideFragment : BaseTabFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_guide
    }
    override fun initData() {}

    override fun onResume() {
        super.onResume()
        // The count is read again on every resume, so it reflects wishes added or removed in the
        // list or editor screens. For example, three saved wishes show "3".
        requireView().findViewById<TextView>(R.id.tv_number).text = WishRepository.getWishList().size.toString()

        // "isFirst2" is set in showGuide and consumed on the next resume
        if (AppPrefs.getBoolean("isFirst2")) {
            // The flag is cleared before initViewGroup runs, so a later resume without another
            // showGuide call skips that step.
            AppPrefs.put("isFirst2", false)
            requireActivity().initViewGroup(requireView().findViewById<FrameLayout>(R.id.fl_n_a))
        }

    }

    override fun showGuide() {
        AppPrefs.put("isFirst2", true)
        TopBarHelper.adjustTop(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        TopBarHelper.setup(requireActivity())

        ViewClickBinder.setOnClickViewListener(requireView().findViewById<TextView>(R.id.tv_xyc),
            object : ViewClickBinder.OnViewClickListener {
                override fun onViewClick() {
                    runIfNotNull(requireActivity()) {
                        requireActivity().startActivity<WishListActivity>()
                    }
                }
            })
        ViewClickBinder.setOnClickViewListener(requireView().findViewById<TextView>(R.id.tv_xy),
            object : ViewClickBinder.OnViewClickListener {
                override fun onViewClick() {
                    runIfNotNull(requireActivity()) {
                        // A newly built WishItem is passed, so the editor receives no existing
                        // entry's data.
                        WishEditActivity.start(requireActivity(), WishItem())
                    }
                }
            })
    }

}
