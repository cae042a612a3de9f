package app.notebook.data.bean

/**
 * One notebook entry. dateTime holds year, month (1-based), day, hour (0-23) for the 上午/下午 label,
 * then the hour (0-23) and minute that the list shows;
 * temper is the temperature text of the saved weather when the entry was written.
 */
class NotebookRecord(
    var id: Int = 0,
    var picture: NotebookPicture? = null,
    var dateTime: List<Int>? = null,
    var content: String? = "",
    var temper: String? = ""
)
