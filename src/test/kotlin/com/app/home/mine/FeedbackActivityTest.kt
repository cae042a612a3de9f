/*
 * Drives the feedback screen end to end, reaching FeedbackActivity through the mine menu with
 * MineScreens. Invalid input must be refused with a toast and send nothing. The contact dialog's
 * copy and close actions are checked next. A final submit is then decoded from the JSON body the
 * mock server recorded, which needs MineScreens started before the test and stopped after it.
 */
package com.app.home.mine

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import com.google.gson.JsonParser
import com.lf.weather.knowcloud.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own server and an empty
     * request queue.
     */
    private val screens = MineScreens()

    @Before
    fun setUp() {
        screens.start()
    }

    @After
    fun tearDown() {
        screens.stop()
        // Clears the global Koin context so it does not carry over into the next test.
        stopKoin()
    }

    @Test
    fun checksPhoneAndTextThenSubmitsAndToastsTheAnswer() {
        val mine = screens.openMine()
        screens.tapMenu(mine, "意见反馈")
        val page = screens.next(mine, FeedbackActivity::class.java)
        val idea = page.findViewById<EditText>(R.id.et_idea)
        val phone = page.findViewById<EditText>(R.id.et_phone)

        // Each case is phone, idea text and expected toast. An empty phone is refused by the phone
        // check, and a valid phone with whitespace-only text is refused as empty content.
        for ((p, text, toast) in listOf(
            Triple("", "风太大", "请输入正确的手机号码"),
            Triple("13800138000", "  ", "反馈内容或者联系人不能为空")
        )) {
            phone.setText(p)
            idea.setText(text)
            page.findViewById<View>(R.id.tv_commit).performClick()
            // Runs the main looper so the toast posted by the click exists before it is read.
            screens.idle()
            // The phone value is the assertion message, so a failure names its case.
            assertEquals(p, toast, ShadowToast.getTextOfLatestToast())
        }
        // requests holds every request the mock server received, so neither refused case may have
        // reached it.
        assertTrue(screens.requests.isEmpty())

        // The contact button opens a dialog whose copy action fills the clipboard and toasts, and
        // whose close button dismisses it.
        page.findViewById<View>(R.id.tv_lxkf).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_copy).performClick()
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(dialog.isShowing)

        // With rb_qt chosen, the sent body must carry feedbackType 99.
        page.findViewById<View>(R.id.rb_qt).performClick()
        idea.setText(" 预报不准 ")
        page.findViewById<View>(R.id.tv_commit).performClick()
        // Submission answers on an OkHttp thread, so await alternates looper idling and sleeping
        // until the page finishes, for at most 250 rounds.
        screens.await { page.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // single() also proves exactly one feedback request was sent in the whole test. The
        // content arrives with its surrounding spaces removed.
        val sent = JsonParser.parseString(screens.bodies("/api/feedback").single()).asJsonObject
        assertEquals("预报不准", sent["content"].asString)
        // The phone from the second loop case is still in its field.
        assertEquals("13800138000", sent["contactInformation"].asString)
        assertEquals(99, sent["feedbackType"].asInt)
        assertEquals("sytq", sent["appSource"].asString)
        assertEquals("1.0.0", sent["appVersion"].asString)
    }
}
