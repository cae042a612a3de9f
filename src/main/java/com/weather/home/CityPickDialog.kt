package com.weather.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.app.home.ui.city.CityPickList
import com.lf.weather.knowcloud.R

/**
 * Picks a province, a city and a district from the bundled city data, hands them to the select listener
 * and closes.
 */
class CityPickDialog : DialogFragment() {

    /**
     * With no listener, a pick still closes the dialog but reports nothing.
     */
    private var selectListener: SelectCityListener? = null

    /**
     * Must be set before the pick completes for the pick to be reported.
     */
    fun setSelectListener(listener: SelectCityListener) {
        selectListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_city_pick, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once a full province, city and district are picked. It passes their names and then
        // closes the dialog.
        CityPickList(view.findViewById(R.id.lv_city), view.findViewById(R.id.tv_title)) { province, city, district ->
            selectListener?.onCitySelect(province.name, city.name, district.name)
            dismiss()
        }
    }
}
