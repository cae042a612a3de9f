/*
 * Drives the wish feature through its screens. Tab two of MainActivity shows the wish count,
 * WishEditActivity writes, completes and deletes wishes, and WishListActivity lists them.
 * WishRepository is read directly to check what was stored. WishEditActivity.start leaves its wish
 * in the static currentWish holder and starts the editor, so each editor is built from the
 * recorded intent. Screens that show stored data are brought up to date by pausing and resuming
 * their controllers.
 */
package com.quararo.home.wish

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wish.WishRepository
import app.wish.WishItem
import com.galrerio.home.MainActivity
import com.lf.weather.knowcloud.R
import com.widgets.home.picker.YearMonthDayPicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WishEditActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Advances 50 ms of main-looper time, so posts with short delays run too.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The activity [from] started last, created with the intent the app built. */
    private fun <T : Activity> start(from: Activity, cls: Class<T>): ActivityController<T> {
        // Takes the last intent the activity started and fails unless it names cls. The controller
        // is returned so callers can pause and resume it.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().also { idle() }
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T = start(from, cls).get()

    /**
     * Collects the text of shown TextViews depth first. EditText is a TextView, so field contents
     * count too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun row(a: Activity, list: Int, pos: Int) =
        a.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(pos)!!.itemView

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { idle() }

    /** Turns a wheel as a finger would: the value changes, then the picker's listener hears of it. */
    private fun turn(wheel: NumberPicker, value: Int) {
        // Setting value in code does not notify the listener, so it is read by reflection and
        // called with the old and new values.
        val old = wheel.value
        wheel.value = value
        ReflectionHelpers.getField<NumberPicker.OnValueChangeListener>(wheel, "mOnValueChangeListener")
            .onValueChange(wheel, old, value)
    }

    /**
     * Opens an editor for wish from host, types content and taps save.
     */
    private fun save(host: Activity, wish: WishItem, content: String): WishEditActivity {
        WishEditActivity.start(host, wish)
        val edit = next(host, WishEditActivity::class.java)
        edit.findViewById<EditText>(R.id.et_content).setText(content)
        click(edit, R.id.tv_save)
        return edit
    }

    @Test
    fun writeCompleteAndDeleteAWishFromTabTwo() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = main.get()
        click(home, R.id.ll_two)
        // A count of 0 means the repository starts empty.
        assertEquals("0", text(home, R.id.tv_number))

        // write a wish with a tag
        click(home, R.id.tv_xy)
        var edit = next(home, WishEditActivity::class.java)
        assertEquals("记录心愿", text(edit, R.id.tv_title))
        edit.findViewById<EditText>(R.id.et_content).setText("看海")
        // Row 0 of the tag list opens the tag dialog. The tag is typed with spaces and listed
        // later as 旅行, so it is trimmed.
        row(edit, R.id.rv_tag, 0).findViewById<View>(R.id.tv_tag).performClick()
        val tagDialog = ShadowDialog.getLatestDialog()
        tagDialog.findViewById<EditText>(R.id.et_tag).setText(" 旅行 ")
        tagDialog.findViewById<View>(R.id.tv_sure).performClick()
        idle()
        click(edit, R.id.tv_save)
        assertTrue(edit.isFinishing)
        // Pausing and resuming MainActivity makes tab two reread the count.
        main.pause().resume()
        idle()
        assertEquals("1", text(home, R.id.tv_number))

        // the list shows it
        click(home, R.id.tv_xyc)
        val listing = start(home, WishListActivity::class.java)
        val list = listing.get()
        // The creation date comes from the repository, and the row shows it after 写于.
        val date = WishRepository.getWishList().single().date
        assertTrue(texts(row(list, R.id.rv_wish, 0)).containsAll(listOf("看海", "旅行", "写于$date")))

        // open it, mark it completed with a date, save
        row(list, R.id.rv_wish, 0).performClick()
        edit = next(list, WishEditActivity::class.java)
        assertEquals("编辑心愿", text(edit, R.id.tv_title))
        assertEquals("看海", text(edit, R.id.et_content))
        // Saved tags come first, followed by the add-tag entry.
        assertEquals(listOf("旅行", "+ 添加标签"), texts(edit.findViewById(R.id.rv_tag)))
        click(edit, R.id.tv_yes)
        // Marking the wish completed reveals the completion time row.
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.ll_complete_time).visibility)
        click(edit, R.id.tv_complete_time)
        val dateDialog = ShadowDialog.getLatestDialog()
        val picker = dateDialog.findViewById<YearMonthDayPicker>(R.id.select_year_month_day)
        // Wheels 0, 1 and 2 are year, month and day. The month is shown unpadded, as in 2030-2-28.
        turn(picker.getChildAt(0) as NumberPicker, 2030)
        turn(picker.getChildAt(1) as NumberPicker, 2)
        turn(picker.getChildAt(2) as NumberPicker, 28)
        dateDialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("2030-2-28", text(edit, R.id.tv_complete_time))
        click(edit, R.id.tv_save)
        // Completing keeps the tags and the creation date and stores the picked year, month and
        // day.
        val done = WishRepository.getWishList().single()
        assertTrue(done.completed)
        assertEquals(listOf(2030, 2, 28), listOf(done.completeYear, done.completeMonth, done.completeDay))
        assertEquals(listOf("旅行"), done.tags)
        assertEquals(date, done.date)

        // delete it
        listing.pause().resume()
        // Resuming the list reloads it, so row 0 is the completed wish.
        idle()
        row(list, R.id.rv_wish, 0).performClick()
        edit = next(list, WishEditActivity::class.java)
        click(edit, R.id.tv_delete)
        // bt_quit confirms the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_quit).performClick()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(edit.isFinishing)
        main.pause().resume()
        idle()
        assertEquals("0", text(home, R.id.tv_number))
        // Deleting removes the wish from the repository, not just from the screen.
        assertTrue(WishRepository.getWishList().isEmpty())
    }

    @Test
    fun editorRefusesEmptyTextCountsIdsOnAndReplacesByIdWithTheDefaultDate() {
        // A WishListActivity is enough as the host for WishEditActivity.start.
        val host = Robolectric.buildActivity(WishListActivity::class.java).setup().get()

        // empty content: save stays off, a tap is refused with its toast
        WishEditActivity.start(host, WishItem())
        val empty = next(host, WishEditActivity::class.java)
        // Setting "a" and then empty text gives the editor a change to empty content.
        empty.findViewById<EditText>(R.id.et_content).setText("a")
        empty.findViewById<EditText>(R.id.et_content).setText("")
        assertFalse(empty.findViewById<View>(R.id.tv_save).isEnabled)
        // performClick calls the listener even on a disabled view, so the refusal toast can still
        // be checked.
        click(empty, R.id.tv_save)
        assertEquals("愿望内容不能为空~", ShadowToast.getTextOfLatestToast())
        assertFalse(empty.isFinishing)
        assertTrue(WishRepository.getWishList().isEmpty())

        // ids count on from the last saved one
        for (c in listOf("一", "二", "三")) save(host, WishItem(), c)
        // On an empty repository the ids run 1, 2, 3, each one after the last saved id.
        assertEquals(listOf(1, 2, 3), WishRepository.getWishList().map { it.id })

        // an incomplete wish opens at today's date; an edit replaces the wish of its id in place
        WishEditActivity.start(host, WishRepository.getWishList()[0])
        val edit = next(host, WishEditActivity::class.java)
        val today = Calendar.getInstance()
        // Calendar months are zero-based, hence the +1. For example, month index 2 shows as 3.
        assertEquals("${today[Calendar.YEAR]}-${today[Calendar.MONTH] + 1}-${today[Calendar.DAY_OF_MONTH]}",
            text(edit, R.id.tv_complete_time))
        edit.findViewById<EditText>(R.id.et_content).setText("一改")
        click(edit, R.id.tv_save)
        // The edited wish keeps id 1 and its position in the list.
        assertEquals(listOf(1 to "一改", 2 to "二", 3 to "三"), WishRepository.getWishList().map { it.id to it.content })

        // a new wish after that edit still gets a fresh id and replaces none
        save(host, WishItem(), "四")
        // The new wish gets 4, one past the highest id. The edit took no id.
        assertEquals(listOf(1, 2, 3, 4), WishRepository.getWishList().map { it.id })

        // a stored completion date is shown as stored
        val dated = WishRepository.getWishList()[1].apply {
            // The stored item is changed and written back with updateItem before the editor opens
            // it.
            completed = true; completeYear = 2025; completeMonth = 12; completeDay = 31
        }
        WishRepository.updateItem(dated)
        WishEditActivity.start(host, WishRepository.getWishList()[1])
        assertEquals("2025-12-31", text(next(host, WishEditActivity::class.java), R.id.tv_complete_time))

        // after process death the holder is empty: the editor opens as a new wish and saves it
        ReflectionHelpers.setStaticField(WishEditActivity::class.java, "currentWish", null)
        // Built without an intent and with the holder cleared, so the editor has no wish to edit.
        val fresh = Robolectric.buildActivity(WishEditActivity::class.java).setup().get()
        assertEquals("记录心愿", text(fresh, R.id.tv_title))
        fresh.findViewById<EditText>(R.id.et_content).setText("五")
        click(fresh, R.id.tv_save)
        // Saved as a new wish, taking id 5.
        assertEquals(listOf(1, 2, 3, 4, 5), WishRepository.getWishList().map { it.id })
    }
}
