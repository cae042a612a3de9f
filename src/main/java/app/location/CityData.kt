package app.location

import com.app.core.ApiKeyProvider
import com.ui.views.CityEntry

/**
 * The bundled city data, assets/city_codes.txt: one "adcode name" a line. The adcode gives the level:
 * "xx0000" a province, "xxyy00" a city, any other a district. A province with no city lines (香港, 澳门)
 * is its own city.
 */
object CityData {
    const val FILE = "city_codes.txt"

    /**
     * The whole file is read on the calling thread at first access and kept for the life of the
     * process.
     */
    val entries: List<CityEntry> by lazy {
        ApiKeyProvider.applicationContext.assets.open(FILE).bufferedReader(Charsets.UTF_8).useLines { lines ->
            lines.map { it.trim() }
                .filter { it.isNotEmpty() }
                .map { CityEntry(it.substringAfter(' ').trim(), it.substringBefore(' ')) }
                .toList()
        }
    }

    fun find(adcode: String?): CityEntry? = entries.firstOrNull { it.adcode == adcode }

    /**
     * Only codes ending in 0000 match, e.g. 440000. City codes end in a single 00 pair.
     */
    fun provinces(): List<CityEntry> = entries.filter { it.adcode.endsWith("0000") }

    fun cities(province: CityEntry): List<CityEntry> {
        // A city shares the province's first two digits and ends in 00 but not 0000, e.g. 440100
        // under 440000.
        val cities = entries.filter {
            it.adcode.startsWith(province.adcode.take(2)) && it.adcode.endsWith("00") && !it.adcode.endsWith("0000")
        }
        return if (cities.isEmpty()) listOf(province) else cities
    }

    fun districts(city: CityEntry): List<CityEntry> {
        // A district shares its city's first four digits, e.g. 440106 under 440100.
        val districts = entries.filter { it.adcode.startsWith(city.adcode.take(4)) && !it.adcode.endsWith("00") }
        return if (districts.isEmpty()) listOf(city) else districts
    }

    /** The city a code lies in: its city line, or the province when that has no city lines. */
    fun cityOf(adcode: String?): CityEntry? {
        if (adcode == null || adcode.length != 6) return null
        // For example, 440106 tries 440100 and then 440000. The second lookup covers provinces
        // that have no city lines.
        return find(adcode.take(4) + "00") ?: find(adcode.take(2) + "0000")
    }
}
