package common.util.tools

object VersionUtils {

    /**
     * True when the dotted version [newVersion] is above [currentVersion], compared part by part as
     * numbers ("1.10" > "1.9"); a missing or non-numeric part counts as 0.
     */
    fun hasNewVersion(currentVersion: String, newVersion: String): Boolean {
        val current = currentVersion.split(".")
        val latest = newVersion.split(".")
        for (i in 0 until maxOf(current.size, latest.size)) {
            val c = current.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val n = latest.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (n != c) return n > c
        }
        return false
    }
}
