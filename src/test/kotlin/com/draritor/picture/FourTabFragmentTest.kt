/*
 * Exercises the notebook tab of MainActivity. Entered text plus the add button shows a
 * PicturePickerDialog tagged "picture" in the tab's child fragment manager. Saving with a chosen
 * picture adds a record row with that text, the save time and the picture as background. The test
 * also recreates the activity while the picker shows and checks that the dialog comes back with
 * its list filled.
 */
package com.draritor.picture

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrerio.home.MainActivity
import com.lf.weather.knowcloud.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class FourTabFragmentTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Advances 50 ms of main-looper time, so posts with short delays run too.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    @Test
    fun aPickedPictureBecomesTheBackgroundOfTheListedRecord() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<View>(R.id.ll_four).performClick()
        idle()
        val tab = main.supportFragmentManager.fragments.single { it is FourTabFragment }
        main.findViewById<EditText>(R.id.et_notebook_content).setText("晴天")
        main.findViewById<View>(R.id.tv_notebook_add).performClick()
        idle()
        // The dialog is looked up in the tab's child fragment manager, where the tab attaches it.
        val picker = tab.childFragmentManager.findFragmentByTag("picture") as PicturePickerDialog
        val save = picker.requireView().findViewById<View>(R.id.tv_notebook_picture_save)

        // no picture chosen: refused with a toast
        save.performClick()
        // With no picture chosen, the dialog stays and the empty-list hint is still shown.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tv_notebook_empty).visibility)

        // pick the third picture and save
        val pictures = picker.requireView().findViewById<RecyclerView>(R.id.recycler_notebook_picture)
        // Selects the picture at position 2, which is expected to map to ic_record_bg_9.
        pictures.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.iv_notebook_select_picture).performClick()
        idle()
        // Taken just before saving, to compare with the record's shown time.
        val saved = Calendar.getInstance()
        save.performClick()
        idle()
        // A successful save removes the picker.
        assertFalse(picker.isAdded)
        val records = main.findViewById<RecyclerView>(R.id.rv_notebook_record)
        assertEquals(1, records.adapter!!.itemCount)
        val row = records.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("晴天", row.findViewById<TextView>(R.id.tv_notebook_record_content).text.toString())
        // the time it was saved: its hour and minute
        val hour = saved.get(Calendar.HOUR_OF_DAY)
        // The expected text is two spaces, then 上午 for hours below 13 and 下午 otherwise, then the
        // 24-hour hour and the unpadded minute. For example, 14:05 shows as "  下午14:5".
        assertEquals("  ${if (hour < 13) "上午" else "下午"}$hour:${saved.get(Calendar.MINUTE)}",
            row.findViewById<TextView>(R.id.tv_notebook_record_time).text.toString())
        val bg = row.findViewById<ImageView>(R.id.iv_notebook_record_bg).drawable
        // createdFromResId tells which resource the drawable was loaded from.
        assertEquals(R.mipmap.ic_record_bg_9, shadowOf(bg).createdFromResId)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_notebook_empty).visibility)

        // recreated while the picker shows: the picker is made again, with its pictures
        main.findViewById<EditText>(R.id.et_notebook_content).setText("雨")
        main.findViewById<View>(R.id.tv_notebook_add).performClick()
        idle()
        // recreate rebuilds the activity from saved state, so the picker is restored rather than
        // shown again.
        val again = controller.recreate().get()
        idle()
        val restored = again.supportFragmentManager.fragments.single { it is FourTabFragment }
            .childFragmentManager.findFragmentByTag("picture") as PicturePickerDialog
        // The restored picker lists eight pictures.
        assertEquals(8, restored.requireView().findViewById<RecyclerView>(R.id.recycler_notebook_picture).adapter!!.itemCount)
    }
}
