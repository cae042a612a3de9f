package app.common.util

import com.model.bean.AlertInfo
import common.util.tools.CityManager

/**
 * The saved cities, as CityManager keeps them.
 */
object CityCache {

    /**
     * Reads through to CityManager on every call; nothing is kept here.
     */
    fun getCities(): List<AlertInfo> = CityManager.cities()
}
