/*
 * Keeps the whole wish list as one Gson JSON string under the "wish" preference key. Each change
 * reads the full list, edits it in memory by matching id, and writes it all back through saveList,
 * so items are told apart only by id.
 */
package app.wish

import android.text.TextUtils
import app.common.util.SpUtils as SharedPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object WishRepository {
    @JvmStatic
    fun getWishList(): ArrayList<WishItem> {
        val wishs = SharedPrefs.getString("wish")
        // A missing or empty string gives a new empty list, which matches saveList writing an
        // empty string for an empty list.
        if (TextUtils.isEmpty(wishs)) {
            return ArrayList()
        }
        val type = object : TypeToken<List<WishItem>>() {}.type
        val objectList = Gson().fromJson<Any>(wishs, type)
        return objectList as ArrayList<WishItem>
    }

    fun addItem(item: WishItem) {
        val currentList = getWishList()
        // Dropping any entry with the same id before appending makes this an insert-or-replace,
        // and a replaced item moves to the end of the list.
        currentList.removeIf { it.id == item.id }
        currentList.add(item)
        saveList(currentList)
    }

    fun removeItem(item: WishItem) {
        val currentList = getWishList()
        currentList.removeIf { it.id == item.id }
        saveList(currentList)
    }

    fun saveList(list: List<WishItem>) {
        if (list.isEmpty()) {
            SharedPrefs.putString("wish", "")
            return
        }
        val wishList = Gson().toJson(list)
        SharedPrefs.putString("wish", wishList)
    }

    fun updateItem(item: WishItem) {
        val currentList = getWishList()
        // Unlike addItem, an id that is not in the list adds nothing, and a matched item keeps its
        // position; the list is rewritten either way.
        currentList.forEachIndexed { index, wishItem ->
            if (wishItem.id == item.id) {
                currentList[index] = item
            }
        }
        saveList(currentList)
    }
}
