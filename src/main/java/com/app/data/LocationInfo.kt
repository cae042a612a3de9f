package com.app.data

/**
 * The last result of LocationManager2: state 1 = located, 0 = failed (null before the first result);
 * code is the adcode of the located place.
 */
class LocationInfo {
    var state: Int? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var code: String? = null
}
