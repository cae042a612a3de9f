/*
 * Process-wide holder of the current weather source flag that WeatherIcons reads; it starts at 0.
 */
package app.data.cache

/**
 * 当前天气数据来源：0 = 和风(hf)，1 = 墨迹(moji)。
 */
class SourceCache private constructor() {

    private var source = 0

    fun setSource(source: Int) {
        this.source = source
    }

    fun source(): Int = source

    companion object {
        private val INSTANCE = SourceCache()

        fun instance(): SourceCache = INSTANCE
    }
}
