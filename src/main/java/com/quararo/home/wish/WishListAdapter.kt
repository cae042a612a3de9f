/*
 * Binds each WishItem to a row that shows its title, its items in a nested vertical list, and its
 * date prefixed with "写于". innerAdapter holds only the adapter of the most recently bound row,
 * because each convert call replaces it.
 */
package com.quararo.home.wish

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wish.WishItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R
import com.lf.weather.knowcloud.ui.wish.WishItemAdapter

class WishListAdapter(mcontext: Context) :
    BaseQuickAdapter<WishItem, BaseViewHolder>(R.layout.item_wish_list) {

    var innerAdapter: WishItemAdapter? = null

    override fun convert(holder: BaseViewHolder, item: WishItem) {

        holder.setText(R.id.tv_time, item.title)
        holder.getView<RecyclerView>(R.id.rcy).let { inr ->
            inr.layoutManager = LinearLayoutManager(context)
            // A new inner adapter is built on every bind, so a recycled row never shows the
            // previous item's entries.
            innerAdapter = WishItemAdapter(context)
            inr.adapter = innerAdapter
            innerAdapter?.setList(item.items)
        }
        holder.setText(R.id.tv_des2, "写于" + item.date)
    }


}
