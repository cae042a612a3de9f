package com.weather.home.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.click
import app.dustbin.CancelConfirmDialog
import app.dustbin.DustbinStore
import app.dustbin.HistoryDialog
import com.lf.weather.knowcloud.R
import com.quararo.home.base.BaseTabFragment

/**
 * Tab 5: the dustbin notes. A note is written in HistoryDialog; clearing asks first.
 */
class DustbinFragment : BaseTabFragment() {
    private val dustbinAdapter = DustbinAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_dustbin
    }

    /**
     * Uses requireView, so this must run after the view exists.
     */
    override fun initData() {
        val view = requireView()
        view.findViewById<RecyclerView>(R.id.rv_dustbin).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = dustbinAdapter
        }
        refreshList()

        view.findViewById<TextView>(R.id.tv_dustbin_add).click {
            val dialog = HistoryDialog(requireActivity())
            dialog.setOnClickListener(object : HistoryDialog.OnActionListener {
                override fun onConfirm() {
                    // Reloads only on confirm; cancelling leaves the list as it was.
                    refreshList()
                }
            })
            dialog.show()
        }

        view.findViewById<TextView>(R.id.tv_dustbin_clear).click {
            val dialog = CancelConfirmDialog(requireActivity())
            dialog.setListener(object : CancelConfirmDialog.OnActionListener {
                override fun onConfirm() {
                    // Cleared only after the user confirms.
                    DustbinStore.clearAll()
                    refreshList()
                }
            })
            dialog.show()
        }
    }

    private fun refreshList() {
        // Reads the store each time. The empty message shows only when the list is empty.
        val list = DustbinStore.loadDustbin()
        dustbinAdapter.setList(list)
        requireView().findViewById<TextView>(R.id.tv_dustbin_empty).visibility =
            if (list.isEmpty()) View.VISIBLE else View.GONE
    }
}
