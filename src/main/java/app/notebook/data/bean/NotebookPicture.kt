package app.notebook.data.bean

/** A record background: the id of its mipmap picture. */
class NotebookPicture(
    var resId: Int = 0
)
