/*
 * Shows a dialog with a two-column grid of eight fixed picture resources and lets the user pick at
 * most one. The choice is kept in three places: selectedPositions and selectedIds here, and the
 * adapter's own map that draws the radio icons. setupAdapter's click handler updates all three
 * together, and onResume copies selectedPositions into each new adapter. The save button passes
 * the first chosen resource id to listener. Cancelling or destroying the dialog clears the choice,
 * and showFragment adds the dialog through a transaction that may commit after state is saved.
 */
package com.draritor.picture

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lf.weather.knowcloud.R

import java.lang.reflect.Field

import app.location.ToastUtils
import app.location.ViewClickBinder

import app.notebook.data.bean.NotebookPicture

/**
 * The context handed to the constructor is not kept: the dialog uses the one it is attached to, so
 * the fragment framework can also create it again with no arguments.
 */
class PicturePickerDialog() : DialogFragment() {

    /**
     * The argument is ignored and the call goes to the no-argument constructor.
     */
    constructor(mContext: Context) : this()

    /**
     * This is looked up on every access, so it throws if the dialog is not attached at that
     * moment.
     */
    private val mContext: Context get() = requireContext()

    interface OnPictureSelectedListener {
        fun onPictureSelected(picture: NotebookPicture)
    }

    /**
     * Keys are adapter positions into pictures. Each click clears the map first, so it holds at
     * most one entry.
     */
    private val selectedPositions = mutableMapOf<Int, Boolean>()
    /**
     * Holds the resId of the chosen picture, and save reads only index 0.
     */
    private val selectedIds = mutableListOf<Int>()

    private var adapter: SelectablePictureAdapter? = null

    /**
     * The order here fixes each picture's position, and both selection maps refer to those
     * positions.
     */
    private val pictures = arrayListOf(
        NotebookPicture(R.mipmap.ic_record_bg),
        NotebookPicture(R.mipmap.ic_record_bg_10),
        NotebookPicture(R.mipmap.ic_record_bg_9),
        NotebookPicture(R.mipmap.ic_record_bg_8),
        NotebookPicture(R.mipmap.ic_record_bg_7),
        NotebookPicture(R.mipmap.ic_record_bg_6),
        NotebookPicture(R.mipmap.ic_record_bg_5),
        NotebookPicture(R.mipmap.ic_record_bg_4),

        )

    /**
     * If this is null, pressing save with a choice made does nothing.
     */
    var listener: OnPictureSelectedListener? = null

    companion object {

        fun newInstance(mContext: Context): PicturePickerDialog {
            return PicturePickerDialog(mContext).apply {
                // The dialog gets an empty arguments Bundle.
                arguments = Bundle()
            }
        }

    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Clears the choice so that showing the same instance again starts with nothing selected.
        selectedPositions.clear()
        selectedIds.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_InputDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_notebook_make_picture, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        selectedPositions.clear()
        selectedIds.clear()
    }

    override fun onResume() {
        super.onResume()

        // The window exists only once the dialog is created, which is why the sizing runs here.
        // The !! operators throw if the activity or window is missing.
        val window: Window? = dialog?.window
        val dm: DisplayMetrics = activity!!.resources.displayMetrics
        val lp: WindowManager.LayoutParams = window!!.attributes
        // The dialog spans the full screen width, and its height fits the content.
        lp.width = dm.widthPixels
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        // Each resume builds a new adapter, which takes over the choice kept in selectedPositions.
        adapter = SelectablePictureAdapter().apply {
            addChildClickViewIds(R.id.iv_notebook_select_picture)
            selectedPositions.keys.forEach { setSelected(it, true) }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_notebook_picture).apply {
            adapter = this@PicturePickerDialog.adapter
            // Two columns, scrolling vertically.
            layoutManager = GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false)
        }

        // A hidden dialog gets no data or click listener here, so its grid stays empty until
        // setupAdapter is called.
        if (!isHidden) {
            setupAdapter()
        }

        val saveMessage = requireView().findViewById<TextView>(R.id.tv_notebook_picture_save)
        ViewClickBinder.bind(saveMessage, object : ViewClickBinder.ClickAction {
            override fun onClick() {
                // Without a choice, a toast is shown instead of calling the listener.
                if (selectedIds.size > 0) {
                    listener?.onPictureSelected(NotebookPicture(selectedIds[0]))
                } else {
                    ToastUtils.show("请选择图片")
                }
            }
        })

    }

    /**
     * Mimics show(): it sets DialogFragment's private mDismissed flag to false and mShownByMe to
     * true through reflection. If either field is missing or cannot be set, the error is only
     * printed and the transaction still runs.
     */
    fun showFragment(manager: FragmentManager, tag: String?) {
        // Set DialogFragment's internal flags as show() would, so the transaction below can commit allowing state loss
        try {
            val dismissed: Field = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace();
        } catch (e: IllegalAccessException) {
            e.printStackTrace();
        }
        try {
            val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace();
        } catch (e: IllegalAccessException) {
            e.printStackTrace();
        }
        val ft = manager.beginTransaction()
        val fragment = manager.findFragmentByTag(tag)
        // If a fragment with this tag already exists, that one is shown and this instance is never
        // added.
        if (fragment != null) {
            ft.show(fragment)
        } else {
            ft.add(this, tag)
        }
        ft.commitAllowingStateLoss()
    }

    /**
     * Fills the grid with pictures and attaches the click handler. It reads adapter, so it must
     * run after onResume has created it.
     */
    fun setupAdapter() {
        adapter?.setList(pictures)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val picture = adapter.data[position] as NotebookPicture
            when (view.id) {
                R.id.iv_notebook_select_picture -> {
                    // Tapping the chosen item clears everything. For example, tapping position 3
                    // while {3:true} is stored leaves nothing selected.
                    if (selectedPositions.containsKey(position)) {
                        selectedPositions.clear()
                        this@PicturePickerDialog.adapter!!.clearSelection()
                        selectedIds.clear()
                        // Only the tapped row needs redrawing, since it was the only one marked.
                        adapter.notifyItemChanged(position)
                    } else {
                        selectedPositions.clear()
                        this@PicturePickerDialog.adapter!!.clearSelection()
                        selectedIds.clear()
                        // Tapping position 1 while 3 was chosen stores {1:true} and picture 1's
                        // resId.
                        selectedPositions[position] = true
                        selectedIds.add(picture.resId)
                        this@PicturePickerDialog.adapter!!.setSelected(position, true)
                        // Every row is redrawn so the previously chosen radio also turns off.
                        adapter.notifyDataSetChanged()
                    }
                    // Save is enabled only while a picture is chosen.
                    requireView().findViewById<TextView>(R.id.tv_notebook_picture_save).isEnabled =
                        selectedIds.size > 0
                }
            }
        }
    }

}
