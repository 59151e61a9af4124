/*
 * Tests the bottom tabs of the main screen, back-to-exit, the tools and mine entries, and the
 * message dialog placeholder. Tab checks look at which fragments are visible and at each tab
 * label's colour and icon resource.
 */
package com.gm.powersave.storms

import android.widget.ImageView
import android.widget.TextView
import com.quariria.nvbsjd.jdhanx.MainActivity
import com.quariria.nvbsjd.jdhanx.MessageDialogFragment
import com.quariria.nvbsjd.jdhanx.PlaceholderActivity
import com.quariria.nvbsjd.jdhanx.feedback.FeedbackActivity
import com.quariria.nvbsjd.jdhanx.ytueas.BatteryCheckActivity
import com.quariria.nvbsjd.jdhanx.ytueas.BatteryCoolingActivity
import com.quariria.nvbsjd.jdhanx.ytueas.PhoneBoostActivity
import com.quariria.nvbsjd.jdhanx.ytueas.PowerSaveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MainTest : AppTest() {

    /**
     * Hidden tabs drop out of this list, so a one-element list means the tab is shown alone.
     */
    private fun MainActivity.visibleTabs() = supportFragmentManager.fragments.filter { it.isVisible }

    /**
     * A selected tab has the tab_selected text colour and the given icon resource.
     */
    private fun MainActivity.assertSelected(tv: Int, iv: Int, icon: Int) {
        assertEquals(getColor(R.color.tab_selected), findViewById<TextView>(tv).currentTextColor)
        assertEquals(icon, shadowOf(findViewById<ImageView>(iv).drawable).createdFromResId)
    }

    @Test
    fun eachTabShowsItsFragmentAloneAndIsStyled() {
        val main = launch<MainActivity>()
        // Home is the only tab shown at start.
        assertEquals(listOf(main.homeFragment), main.visibleTabs())
        main.assertSelected(R.id.tv_one, R.id.iv_one, R.mipmap.ic_tab_home_selected)
        main.click(R.id.ll_two)
        assertEquals(listOf(main.twoTabFragment), main.visibleTabs())
        main.assertSelected(R.id.tv_two, R.id.iv_two, R.mipmap.ic_tab_water_selected)
        // Leaving home turns its label back to tab_normal and its icon to ic_tab_home.
        assertEquals(main.getColor(R.color.tab_normal), main.findViewById<TextView>(R.id.tv_one).currentTextColor)
        assertEquals(R.mipmap.ic_tab_home, shadowOf(main.findViewById<ImageView>(R.id.iv_one).drawable).createdFromResId)
        main.click(R.id.ll_three)
        assertEquals(listOf(main.threeTabFragment), main.visibleTabs())
        main.assertSelected(R.id.tv_three, R.id.iv_three, R.mipmap.ic_tab_tools_selected)
        main.click(R.id.ll_five)
        assertEquals(listOf(main.fiveTabFragment), main.visibleTabs())
        main.assertSelected(R.id.tv_five, R.id.iv_five, R.mipmap.ic_tab_mine_selected)
        main.click(R.id.ll_one)
        assertEquals(listOf(main.homeFragment), main.visibleTabs())
    }

    @Test
    fun recreatedMainTakesBackItsRestoredTabs() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().click(R.id.ll_two)
        // recreate() destroys the activity and builds a new one from saved state while tab two is
        // selected.
        val main = controller.recreate().get()
        // The new activity shows home, not the tab that was open.
        assertEquals(listOf(main.homeFragment), main.visibleTabs())
        main.click(R.id.ll_two)
        // The fragment shown is the one the new activity holds, with no second copy visible.
        assertEquals(listOf(main.twoTabFragment), main.visibleTabs())
    }

    @Test
    fun tappingTheCurrentTabChangesNothing() {
        val main = launch<MainActivity>()
        main.click(R.id.ll_two)
        // Colour 0 marks the label so that any restyle would show.
        main.findViewById<TextView>(R.id.tv_two).setTextColor(0)
        main.click(R.id.ll_two)
        // The repeated tap left the marked colour, so it did not restyle.
        assertEquals(0, main.findViewById<TextView>(R.id.tv_two).currentTextColor)
        assertEquals(listOf(main.twoTabFragment), main.visibleTabs())
    }

    @Test
    fun backTwiceExits() {
        val main = launch<MainActivity>()
        // The first back press only warns with a toast; the second, straight after, finishes.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun toolsEntriesOpenTheirScreens() {
        val main = launch<MainActivity>()
        main.click(R.id.ll_three)
        // Each tools entry maps to the screen it opens, and next() pops one intent per tap so the
        // checks do not mix.
        mapOf(
            R.id.tv_battery_check to BatteryCheckActivity::class.java,
            R.id.tv_power_save to PowerSaveActivity::class.java,
            R.id.tv_phone_boost to PhoneBoostActivity::class.java,
            R.id.tv_battery_cooling to BatteryCoolingActivity::class.java,
        ).forEach { (entry, screen) ->
            main.click(entry)
            assertEquals(screen.name, main.next()!!.component!!.className)
        }
    }

    @Test
    fun mineFeedbackEntryOpensFeedback() {
        val main = launch<MainActivity>()
        main.click(R.id.ll_five)
        // Feedback sits on tab five.
        main.click(R.id.tv_feedback)
        assertEquals(FeedbackActivity::class.java.name, main.next()!!.component!!.className)
    }

    @Test
    fun placeholderHostsMessageDialogWithGivenOrDefaultMessage() {
        val host = launch<PlaceholderActivity>()
        // messageResId set before show picks the text; a fragment without it falls back to
        // message_default.
        val given = MessageDialogFragment().apply { messageResId = R.string.app_name }
        given.show(host.supportFragmentManager, "given")
        val plain = MessageDialogFragment()
        plain.show(host.supportFragmentManager, "plain")
        // show() commits its transaction later, so idle runs it before the views are read.
        idle()
        assertEquals(host.getString(R.string.app_name), given.requireView().findViewById<TextView>(R.id.tvMessage).text)
        assertEquals(host.getString(R.string.message_default), plain.requireView().findViewById<TextView>(R.id.tvMessage).text)
    }
}
