package common.util.tools

import app.common.util.SpUtils
import com.app.data.LocationInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.model.bean.AlertInfo

/**
 * The saved cities (the located one first), kept as JSON in the prefs store "cities".
 */
object CityManager {
    private const val KEY_CITIES = "cities"
    private val store = SpUtils.open("cities")

    fun cities(): MutableList<AlertInfo> {
        val json = store.getString(KEY_CITIES) ?: return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<AlertInfo>>() {}.type)
    }

    /** The located city, or null while none has been stored. */
    fun located(): AlertInfo? = cities().firstOrNull { it.isLocation }

    /**
     * 0: locating failed; 2: the located place is the stored located city; 1: a new located city, now
     * stored first in place of the old one.
     */
    fun locationType(info: LocationInfo): Int {
        if (info.state != 1 || info.city.isNullOrEmpty()) return 0
        val old = located()
        if (old != null && samePlace(old, info.province, info.city, info.district)) return 2
        val list = cities().filter { !it.isLocation }.toMutableList()
        list.add(0, AlertInfo().apply {
            province = info.province
            city = info.city
            district = info.district
            cityId = info.code?.toIntOrNull() ?: 0
            isLocation = true
            isDefault = old?.isDefault ?: list.none { it.isDefault }
        })
        save(list)
        return 1
    }

    /** Saves a picked city after the others, unless that place is saved already. */
    fun add(alert: AlertInfo) {
        val list = cities()
        if (list.any { samePlace(it, alert.province, alert.city, alert.district) }) return
        if (list.none { it.isDefault }) alert.isDefault = true
        list.add(alert)
        save(list)
    }

    fun remove(alert: AlertInfo) {
        save(cities().filter { !samePlace(it, alert.province, alert.city, alert.district) })
    }

    private fun samePlace(alert: AlertInfo, province: String?, city: String?, district: String?): Boolean =
        alert.province == province && alert.city == city && alert.district == district

    private fun save(list: List<AlertInfo>) {
        store.put(KEY_CITIES, Gson().toJson(list))
    }
}
