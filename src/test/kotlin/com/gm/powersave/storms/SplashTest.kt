package com.gm.powersave.storms

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import com.common.lib.utils.SpUtils
import com.quariria.nvbsjd.jdhanx.MainActivity
import com.quariria.nvbsjd.jdhanx.splash.SplashActivity
import java.time.Duration
import lib.privacy.data.local.PrivacyPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SplashTest : AppTest() {

    /**
     * The latest dialog must be an AlertDialog. idle() runs the work the click posted, so the
     * dialog's handlers have finished before anything is asserted.
     */
    private fun answerPrivacy(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    /**
     * The 3000 ms is split as 2900 plus 100. There is no intent at 2900 and there is one after the
     * last 100, which pins the start of MainActivity to between 2900 and 3000 ms after this point.
     */
    private fun assertOpensMainAfterThreeSeconds(splash: SplashActivity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(splash.next())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val main = splash.next()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("splash", main.getStringExtra("tag"))
        // The default of 0 is passed so that a missing extra would fail the check against 1.
        assertEquals(1, main.getIntExtra("fromTag", 0))
        // Kotlin's infix and binds tighter than !=, so the flags are masked before the comparison.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreeStoresConsentThenOpensMain() {
        val splash = launch<SplashActivity>()
        answerPrivacy(DialogInterface.BUTTON_POSITIVE)
        assertTrue(PrivacyPrefs.isAgreed())
        assertOpensMainAfterThreeSeconds(splash)
    }

    @Test
    fun disagreeClosesWithoutStartingAnything() {
        val splash = launch<SplashActivity>()
        answerPrivacy(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyPrefs.isAgreed())
        // Five seconds is past the three-second delay, so a start that had only been put off would
        // show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(splash.next())
    }

    @Test
    fun laterLaunchSkipsDialogAndIgnoresBack() {
        // Consent is stored before launch, so the splash takes the path for an earlier-agreed
        // user.
        PrivacyPrefs.setAgreed(true)
        val splash = launch<SplashActivity>()
        assertNull(ShadowDialog.getLatestDialog())
        // True means the back key was consumed; the next line checks that it did not close the
        // screen.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(splash.isFinishing)
        assertOpensMainAfterThreeSeconds(splash)
    }

    @Test
    fun otherChannelStoresTheLinksThatTheServerLists() {
        launch<SplashActivity>()
        // The links are stored after launch rather than at once, so the test waits until the last
        // of the four keys is filled before reading them.
        waitFor { SpUtils.getString("detailed_list_agreement") != "" }
        assertEquals("http://127.0.0.1:8765/pages/privacy.html", SpUtils.getString("privacy_agreement"))
        assertEquals("http://127.0.0.1:8765/pages/user.html", SpUtils.getString("user_agreement"))
        assertEquals("http://127.0.0.1:8765/pages/sdk-list.html", SpUtils.getString("sdk_list_agreement"))
        assertEquals("http://127.0.0.1:8765/pages/detailed-list.html", SpUtils.getString("detailed_list_agreement"))
    }

    @Test
    fun baiduChannelStoresTheFixedLinks() {
        // This edits the package info that Robolectric holds for the app before the splash reads
        // its channel.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("UMENG_CHANNEL", "baidu")
        launch<SplashActivity>()
        for (key in listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")) {
            assertTrue(SpUtils.getString(key)!!.startsWith("https://h5.acmesoft.example/protocol-config/"))
        }
    }
}
