package app.data.cache

/**
 * 当前天气数据来源：0 = 和风(hf)，1 = 墨迹(moji)。
 */
class SourceCache private constructor() {

    private var level = 0

    fun setLevel(level: Int) {
        this.level = level
    }

    fun level(): Int = level

    companion object {
        private val INSTANCE = SourceCache()

        fun instance(): SourceCache = INSTANCE
    }
}
