/*
 * Holds one stored entry: an integer id and nullable text.
 */
package app.dustbin

class DustbinItem(


    var id: Int = 0,


    var content: String? = "",


    ) {
}
