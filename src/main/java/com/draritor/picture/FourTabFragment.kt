package com.draritor.picture

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.SpUtils
import app.config.click
import app.config.notebookId
import app.location.ToastUtils
import app.notebook.data.NotebookStore
import app.notebook.data.bean.NotebookPicture
import app.notebook.data.bean.NotebookRecord
import com.google.gson.Gson
import com.lf.weather.knowcloud.R
import com.model.bean.moji.WeatherResponse
import com.quararo.home.base.BaseTabFragment
import java.util.Calendar

/**
 * Tab 4: the notebook. A record takes the typed text, a background picked in PicturePickerDialog,
 * the time of writing and the temperature of the saved weather.
 */
class FourTabFragment : BaseTabFragment() {
    private val recordAdapter = PictureRecordAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_notebook
    }

    override fun initData() {
        val view = requireView()
        view.findViewById<RecyclerView>(R.id.rv_notebook_record).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = recordAdapter
        }
        refreshList()

        view.findViewById<TextView>(R.id.tv_notebook_add).click {
            val content = view.findViewById<EditText>(R.id.et_notebook_content).text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.show(getString(R.string.notebook_content_empty))
                return@click
            }
            val dialog = PicturePickerDialog.newInstance(requireContext())
            dialog.listener = object : PicturePickerDialog.OnPictureSelectedListener {
                override fun onPictureSelected(picture: NotebookPicture) {
                    addRecord(content, picture)
                    view.findViewById<EditText>(R.id.et_notebook_content).setText("")
                    dialog.dismissAllowingStateLoss()
                }
            }
            dialog.showFragment(childFragmentManager, "picture")
        }
    }

    private fun addRecord(content: String, picture: NotebookPicture) {
        val now = Calendar.getInstance()
        notebookId += 1
        NotebookStore.addRecord(NotebookRecord().apply {
            id = notebookId
            this.picture = picture
            dateTime = listOf(
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE)
            )
            this.content = content
            temper = savedTemper()
        })
        refreshList()
    }

    /**
     * The current temperature of the weather WeatherHelper.saveWeather keeps under "weather", as
     * "23℃"; empty while none is saved.
     */
    private fun savedTemper(): String {
        val json = SpUtils.getString("weather")
        if (json.isNullOrEmpty()) {
            return ""
        }
        val weather = Gson().fromJson(json, WeatherResponse::class.java)
        val temp = weather.mojiData?.condition?.temp
            ?: weather.hfData?.currentconditions?.firstOrNull()?.temperature?.metric?.value?.toInt()?.toString()
        return if (temp.isNullOrEmpty()) "" else "$temp℃"
    }

    private fun refreshList() {
        val list = NotebookStore.loadRecords()
        recordAdapter.setList(list)
        requireView().findViewById<TextView>(R.id.tv_notebook_empty).visibility =
            if (list.isEmpty()) View.VISIBLE else View.GONE
    }
}
