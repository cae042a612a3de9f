/*
 * Loads and appends notebook records kept as one JSON array under the key "notebook" in SpUtils'
 * default store. addRecord reads the whole list, puts the new record first and writes everything
 * back.
 */
package app.notebook.data

import android.text.TextUtils
import app.common.util.SpUtils
import app.notebook.data.bean.NotebookRecord
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The notebook records as JSON under pref "notebook", newest first, like the dustbin notes. */
object NotebookStore {
    fun loadRecords(): ArrayList<NotebookRecord> {
        val s = SpUtils.getString("notebook")
        // A missing or empty value reads as an empty list, so Gson never parses empty text.
        if (TextUtils.isEmpty(s)) {
            return ArrayList()
        }
        val type = object : TypeToken<List<NotebookRecord>>() {}.type
        return Gson().fromJson(s, type)
    }

    fun addRecord(record: NotebookRecord) {
        val list = loadRecords()
        list.add(0, record)
        SpUtils.put("notebook", Gson().toJson(list))
    }
}
