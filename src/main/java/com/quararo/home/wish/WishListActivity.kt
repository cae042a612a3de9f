/*
 * Lists saved wishes and opens the editor for a tapped one. Layout setup, the top bar and the back
 * button are wired once. onResume rebuilds the layout manager and a new WishListAdapter on every
 * resume, so coming back from WishEditActivity shows the repository's current contents. When the
 * repository is empty, the list is hidden and the empty view is shown instead.
 */
package com.quararo.home.wish

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.initViewGroup
import app.config.invokeIfNotNull
import app.common.util.SpUtils as SpHelper
import app.location.StatusBarHelper
import app.wish.WishItem as WishData
import app.wish.WishRepository
import com.weather.home.base.BaseActivity2
import com.lf.weather.knowcloud.R

class WishListActivity : BaseActivity2() {
    var wishAdapter: WishListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_wish_list
    }

    override fun initViews() {
        findViewById<FrameLayout>(R.id.fl_n_a).let {
            initViewGroup(it)
        }
    }

    override fun bindEvents(savedInstanceState: Bundle?) {
        // Both flags are written as true each time this screen binds its events; nothing in this
        // class reads them.
        SpHelper.put("isFirst", true)
        SpHelper.put("isFirst2", true)
        findViewById<RelativeLayout>(R.id.rl_write_top).let {
            StatusBarHelper.adjustTop(this, it)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
    }


    /**
     * Each resume replaces the previous adapter together with its click listener, so the listener
     * is set again below on the new adapter.
     */
    override fun onResume() {
        super.onResume()
        findViewById<RecyclerView>(R.id.rv_wish).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        wishAdapter = WishListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_wish).adapter = wishAdapter

        // Only the non-empty branch gives the adapter data; otherwise the adapter stays empty and
        // only the empty layout is visible.
        if (WishRepository.getWishList().size > 0) {
            findViewById<RecyclerView>(R.id.rv_wish).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            wishAdapter?.setList(WishRepository.getWishList())

        } else {
            findViewById<RecyclerView>(R.id.rv_wish).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        }
        // A tap casts the adapter item at that position to WishData and passes it, with this
        // activity, to WishEditActivity.start.
        wishAdapter?.setOnItemClickListener { adapter, view, position ->
            invokeIfNotNull {
                (adapter.getItem(position) as WishData).let {
                    WishEditActivity.start(this, it)
                }
            }
        }
    }

    fun onBackClick(it: View?) {
        finish()
    }


}
