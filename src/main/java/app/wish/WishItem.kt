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
)
