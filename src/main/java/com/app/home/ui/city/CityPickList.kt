package com.app.home.ui.city

import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.location.CityData
import com.lf.weather.knowcloud.R
import com.ui.views.CityEntry

/**
 * Steps through the bundled city data in a ListView: a province, then one of its cities, then one of its
 * districts, which hands all three to onPicked. The title shows the step.
 */
class CityPickList(
    private val listView: ListView,
    private val titleView: TextView,
    private val onPicked: (province: CityEntry, city: CityEntry, district: CityEntry) -> Unit
) {
    private var province: CityEntry? = null
    private var city: CityEntry? = null

    init {
        listView.setOnItemClickListener { parent, _, position, _ ->
            val entry = parent.getItemAtPosition(position) as CityEntry
            val pickedProvince = province
            val pickedCity = city
            if (pickedProvince == null) {
                province = entry
                show(CityData.cities(entry), entry.name)
            } else if (pickedCity == null) {
                city = entry
                show(CityData.districts(entry), pickedProvince.name + " " + entry.name)
            } else {
                onPicked(pickedProvince, pickedCity, entry)
            }
        }
        show(CityData.provinces(), listView.context.getString(R.string.city_pick_title))
    }

    private fun show(entries: List<CityEntry>, title: String) {
        listView.adapter = ArrayAdapter(listView.context, android.R.layout.simple_list_item_1, entries)
        titleView.text = title
    }
}
