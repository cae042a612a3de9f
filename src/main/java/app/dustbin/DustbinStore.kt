/*
 * Keeps the DustbinItem list as one JSON string under the "dustbin" key in SpUtils, and every
 * change rewrites the whole list. addItem reads the list, removes entries that share the new id,
 * puts the new item first and saves. An empty list is stored as an empty string, which loadDustbin
 * turns back into a new empty list.
 */
package app.dustbin

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.common.util.SpUtils as SpUtil

object DustbinStore {
    @JvmStatic
    fun loadDustbin(): ArrayList<DustbinItem> {
        val s = SpUtil.getString("dustbin")
        // Empty storage skips Gson and gives a fresh mutable list.
        if (TextUtils.isEmpty(s)) {
            return ArrayList()
        }
        // A TypeToken keeps the generic element type, so Gson can build DustbinItem objects rather
        // than maps.
        val type1 = object : TypeToken<List<DustbinItem>>() {

        }.type
        return Gson().fromJson(s, type1)
    }

    fun addItem(item: DustbinItem) {

        val list = loadDustbin()
        var iterator = list.iterator()
        while (iterator.hasNext()) {
            val n = iterator.next()
            // Every entry with the same id is dropped, so the new item replaces it and moves to
            // the front. For example, ids [3,2,1] plus id 2 give [2,3,1].
            if (n.id==item.id){
                iterator.remove()
            }
        }
        list.add(0, item)
        saveDustbin(list)

    }
    fun clearAll(){
        var list = loadDustbin()
        var iterator = list.iterator()
        while (iterator.hasNext()) {
            val n = iterator.next()
            iterator.remove()
        }
        saveDustbin(list)
    }
    fun saveDustbin(list: List<DustbinItem>) {
        // An empty list is written as an empty string instead of "[]".
        if (list.isEmpty()){
            SpUtil.put("dustbin","")
            return
        }
        val str = Gson().toJson(list)
        SpUtil.put("dustbin", str)

    }
}
