package com.app.data

/**
 * Message.obj of LocationManager2.WHAT_LOCATION_SUCCESS: the adcode of a located place.
 */
class CityCodeEvent(var cid: String? = null)
