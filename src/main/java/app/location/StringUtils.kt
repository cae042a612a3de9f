/*
 * True for null or zero-length text; blank text such as " " counts as non-empty.
 */
package app.location

object StringUtils {

    fun isEmpty(str: String?): Boolean = str == null || str.isEmpty()
}
