/*
 * Drives MainActivity under Robolectric through the dustbin-notes screen on the fifth tab. Notes
 * are added through a dialog, a blank note is refused, a cancelled draft is kept, and the list is
 * cleared. Each click is followed by idling the main looper, so posted work and dialog dismissal
 * finish before the asserts. notes() reads the shown text at every adapter position, and Koin's
 * global context is stopped after the test.
 */
package com.weather.home.ui

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrerio.home.MainActivity
import com.lf.weather.knowcloud.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DustbinFragmentTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Advances the main looper by 50 ms, running posted tasks and any delayed ones that fall due
     * in that window.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Clicks a view inside the dialog, then idles so its handler and any dismissal have run before
     * the caller asserts.
     */
    private fun Dialog.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }

    @Test
    fun addNotesKeepTheDraftOnCancelAndClearFromTabFive() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_five).performClick()
        idle()
        val list = main.findViewById<RecyclerView>(R.id.rv_dustbin)
        val empty = main.findViewById<View>(R.id.tv_dustbin_empty)
        assertEquals(View.VISIBLE, empty.visibility)
        fun open(): Dialog {
            main.findViewById<View>(R.id.tv_dustbin_add).performClick()
            idle()
            return ShadowDialog.getLatestDialog()
        }
        // findViewHolderForAdapterPosition gives null for positions that are not laid out, so this
        // needs every note to be bound on screen.
        fun notes() = (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_dustbin_content).text.toString()
        }

        // two notes, newest first
        for (note in listOf("第一件", "第二件")) {
            val dialog = open()
            // The surrounding spaces are missing from the texts asserted below, so input is
            // trimmed before it is listed.
            dialog.findViewById<EditText>(R.id.edt_content).setText(" $note ")
            dialog.tap(R.id.tv_sure)
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("第二件", "第一件"), notes())
        assertEquals(View.GONE, empty.visibility)

        // a whitespace-only note is refused: the dialog stays open and nothing is listed
        var dialog = open()
        dialog.findViewById<EditText>(R.id.edt_content).setText("   ")
        dialog.tap(R.id.tv_sure)
        assertTrue(dialog.isShowing)
        assertEquals(2, list.adapter!!.itemCount)

        // cancel keeps the draft for the next opening
        dialog.findViewById<EditText>(R.id.edt_content).setText("草稿")
        dialog.tap(R.id.tv_cancel)
        assertFalse(dialog.isShowing)
        dialog = open()
        assertEquals("草稿", dialog.findViewById<EditText>(R.id.edt_content).text.toString())
        // The counter shows the draft's length against the limit: "草稿" is two characters, giving
        // "2/1000".
        assertEquals("2/1000", dialog.findViewById<TextView>(R.id.tv_count).text.toString())
        dialog.tap(R.id.tv_sure)
        assertEquals(listOf("草稿", "第二件", "第一件"), notes())
        // After a note is saved, the next opening starts with an empty field rather than the old
        // draft.
        assertEquals("", open().findViewById<EditText>(R.id.edt_content).text.toString())
        ShadowDialog.getLatestDialog().tap(R.id.tv_cancel)

        // clear asks, then empties the list
        main.findViewById<View>(R.id.tv_dustbin_clear).performClick()
        idle()
        // bt_quit is the confirming button of the clear prompt; nothing is removed before it is
        // tapped.
        ShadowDialog.getLatestDialog().tap(R.id.bt_quit)
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, empty.visibility)
    }
}
