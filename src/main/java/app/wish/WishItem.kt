package app.wish

/**
 * Items are matched by id alone when stored, replaced or removed.
 */
class WishItem(
    var id: Int = 0,
    var title: String? = "",
    var content: String? = "",
    var done: Boolean = false,
    var type: Int = 0,
    var level: Int = 0,
    var count: Int = 0,
    var images: MutableList<String>? = null
) {
    /** 写于时间 */
    var date: String? = ""
    var tags: MutableList<String>? = null
    var completed: Boolean = false
    var completeYear: Int = 0
    var completeMonth: Int = 0
    var completeDay: Int = 0

    /** The lines a list row shows under its title: the wish text, then its tags (not stored). */
    val items: List<String>
        get() = listOfNotNull(content) + tags.orEmpty()
}
