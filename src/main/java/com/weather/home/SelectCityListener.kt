package com.weather.home

/**
 * Told the province, city and district picked in CityPickDialog.
 */
interface SelectCityListener {
    /**
     * area is the district name.
     */
    fun onCitySelect(province: String, city: String, area: String)
}
