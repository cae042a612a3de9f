/*
 * Binds each NotebookRecord to a list row: a background image, a date, a time, the content text
 * and temper.
 */
package com.draritor.picture

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R

import app.notebook.data.bean.NotebookRecord

class PictureRecordAdapter : BaseQuickAdapter<NotebookRecord, BaseViewHolder>(

    R.layout.item_notebook_record

) {

    override fun convert(holder: BaseViewHolder, item: NotebookRecord) {
        // Falls back to the default background when the record has no picture or resId.
        if (item.picture?.resId != null) {
            holder.setImageResource(R.id.iv_notebook_record_bg, item.picture!!.resId)
        } else {
            holder.setImageResource(R.id.iv_notebook_record_bg, R.mipmap.ic_record_bg)
        }
        // Joins dateTime entries 1 and 2 with a slash, so [.., 5, 20, ..] shows "5/20".
        holder.setText(R.id.tv_notebook_record_date, "${item.dateTime?.get(1)}/${item.dateTime?.get(2)}")
        // The label depends on entry 3: a value of 12 gives the first label and 13 gives the
        // second. The !! throws if dateTime is null.
        holder.setText(
            R.id.tv_notebook_record_time,
            "  ${if (item.dateTime?.get(3)!! < 13) "上午" else "下午"}${item.dateTime?.get(4)}:${item.dateTime?.get(5)}"
        )
        holder.setText(R.id.tv_notebook_record_content, item.content)
        holder.setText(R.id.tv_notebook_record_temper, item.temper)
    }

}
