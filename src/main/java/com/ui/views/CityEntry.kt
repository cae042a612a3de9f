package com.ui.views

/**
 * One place of the bundled city data (assets/city_codes.txt): a province, city or district name and its
 * adcode. isProvince is true for a province: a tap on it opens its cities.
 */
class CityEntry(val name: String, val adcode: String) {
    val isProvince: Boolean
        get() = adcode.endsWith("0000")

    override fun toString(): String = name
}
