package app.location

/**
 * City names for adcodes, from the bundled city data.
 */
object 版本切换 {

    /** The name of the city that the code cid lies in, or null when the data has no such place. */
    fun 获取城市(cid: String?): String? = CityData.cityOf(cid)?.provinceName
}
