package app.location

/**
 * City names for adcodes, from the bundled city data.
 */
object CityNames {

    /** The name of the city that the code cid lies in, or null when the data has no such place. */
    fun cityName(cid: String?): String? = CityData.cityOf(cid)?.name
}
