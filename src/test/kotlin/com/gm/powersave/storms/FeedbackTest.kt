/*
 * Exercises the feedback form. Bad input is refused with a toast and sends nothing, a valid form
 * reaches the stub server and closes the page, and the contact dialog copies a number.
 */
package com.gm.powersave.storms

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.quariria.nvbsjd.jdhanx.feedback.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

class FeedbackTest : AppTest() {

    /**
     * Fills both fields, picks the rb_gz type and taps commit.
     */
    private fun submit(idea: String, phone: String): FeedbackActivity {
        val page = launch<FeedbackActivity>()
        page.findViewById<EditText>(R.id.et_idea).setText(idea)
        page.findViewById<EditText>(R.id.et_phone).setText(phone)
        page.findViewById<RadioButton>(R.id.rb_gz).isChecked = true
        page.click(R.id.tv_commit)
        return page
    }

    private fun assertRefused(idea: String, phone: String, toast: String) {
        val sent = StubServer.feedback.size
        val page = submit(idea, phone)
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // The sleep and idle give any request the tap started time to reach the stub server before
        // its count is compared.
        Thread.sleep(200)
        idle()
        assertEquals(sent, StubServer.feedback.size)
        assertFalse(page.isFinishing)
    }

    /**
     * An 11-digit number starting with 2 is refused, while 13800138000 is accepted in the valid
     * case.
     */
    @Test
    fun phoneThatIsNotAMobileIsRefused() = assertRefused("耗电太快", "23800138000", "请输入正确的手机号码")

    /**
     * Text made only of spaces counts as empty.
     */
    @Test
    fun blankTextIsRefused() = assertRefused("   ", "13800138000", "反馈内容或者联系人不能为空")

    @Test
    fun validFormReachesTheServerAndClosesWithItsReply() {
        val page = submit("充电时发热", "13800138000")
        waitFor { page.isFinishing }
        val sent = StubServer.feedback.last()
        assertEquals("充电时发热", sent["content"].asString)
        assertEquals("13800138000", sent["contactInformation"].asString)
        // feedbackType 3 is the value sent for the rb_gz choice.
        assertEquals(3, sent["feedbackType"].asInt)
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun contactDialogCopiesTheQqNumber() {
        val page = launch<FeedbackActivity>()
        page.click(R.id.tv_lxkf)
        // The contact dialog holds the tv_qq view; tapping it puts 123456789 on the clipboard.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_qq).performClick()
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text)
    }
}
