/*
 * Shows selectable pictures in a grid, each with an image and a radio icon. The icon's state comes
 * from selectedMap, which the owning dialog sets and clears by position before asking for a
 * redraw.
 */
package com.draritor.picture

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.weather.knowcloud.R

import app.notebook.data.bean.NotebookPicture

class SelectablePictureAdapter : BaseQuickAdapter<NotebookPicture, BaseViewHolder>(

    R.layout.item_notebook_select_picture

) {

    /**
     * Keyed by adapter position. A true value means the radio is drawn as selected.
     */
    private val selectedMap = mutableMapOf<Int, Boolean>()

    override fun convert(holder: BaseViewHolder, item: NotebookPicture) {

        holder.setImageResource(R.id.iv_notebook_select_picture, item.resId)

        // When the map is empty, every row shows the plain radio icon.
        if (selectedMap.isEmpty()) {
            holder.setImageResource(R.id.iv_notebook_select_picture_radio, R.mipmap.ic_radio)
        } else {
            // A row is drawn as selected only when its own position maps to true. For example,
            // with {2:true}, position 2 shows the selected icon and position 0 the plain one.
            for (entry in selectedMap.entries) {
                if (selectedMap.containsKey(holder.adapterPosition)) {
                    if (selectedMap[holder.adapterPosition]!!) {
                        holder.setImageResource(R.id.iv_notebook_select_picture_radio, R.mipmap.ic_radio_select)
                    } else {
                        holder.setImageResource(R.id.iv_notebook_select_picture_radio, R.mipmap.ic_radio)
                    }
                } else {
                    holder.setImageResource(R.id.iv_notebook_select_picture_radio, R.mipmap.ic_radio)
                }
            }
        }

    }

    /**
     * This only records the state. The caller must notify the adapter before the icon changes.
     */
    fun setSelected(position: Int, selected: Boolean) {
        selectedMap.put(position, selected)
    }

    fun clearSelection() {
        selectedMap.clear()
    }

}
