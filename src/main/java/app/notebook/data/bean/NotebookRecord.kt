package app.notebook.data.bean

/**
 * One notebook entry. dateTime holds year, month (1-based), day, hour (0-23), minute and second;
 * temper is the temperature text of the saved weather when the entry was written.
 */
class NotebookRecord(
    var id: Int = 0,
    var picture: NotebookPicture? = null,
    var dateTime: List<Int>? = null,
    var content: String? = "",
    var temper: String? = ""
)
