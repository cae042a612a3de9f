package com.weather.home

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R

/** 底部弹出列表的一行：名称与值；selected 的那一行高亮 */
internal class SheetRowAdapter(private val selected: Int) :
    BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_sheet_row) {

    override fun convert(holder: BaseViewHolder, item: Pair<String, String>) {
        holder.setText(R.id.tv_row_name, item.first)
        holder.setText(R.id.tv_row_value, item.second)
        // Set in both cases because row views are recycled. Otherwise a reused highlighted view
        // would keep its colour.
        holder.itemView.setBackgroundColor(
            if (holder.layoutPosition == selected) ContextCompat.getColor(context, R.color.home_sheet_selected)
            else Color.TRANSPARENT
        )
    }
}

/** 从底部弹出一个带标题的列表，滚动到 selected 行 */
internal fun showListSheet(context: Context, title: String, rows: List<Pair<String, String>>, selected: Int): Dialog {
    val dialog = Dialog(context)
    // Android requires window features to be requested before content is set.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_sheet_list)
    dialog.findViewById<TextView>(R.id.tv_sheet_title).text = title
    val recyclerView = dialog.findViewById<RecyclerView>(R.id.rv_sheet_list)
    recyclerView.layoutManager = LinearLayoutManager(context)
    // A selected value of -1 highlights no row.
    val adapter = SheetRowAdapter(selected)
    recyclerView.adapter = adapter
    adapter.setList(rows)
    // An out-of-range selected, such as -1 or past the end, only skips the scroll.
    if (selected in rows.indices) recyclerView.scrollToPosition(selected)
    dialog.findViewById<TextView>(R.id.tv_sheet_close).setOnClickListener { dialog.dismiss() }
    dialog.window?.let {
        // A transparent window lets the layout's own background show. Bottom gravity and full
        // width place it as a bottom sheet.
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        it.setGravity(Gravity.BOTTOM)
        it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    dialog.show()
    // Returned already shown, so the caller may dismiss it.
    return dialog
}
