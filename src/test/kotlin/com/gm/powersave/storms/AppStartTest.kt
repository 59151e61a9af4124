/*
 * Checks that the launcher entry opens the splash screen with its agreement dialog, and that Koin
 * can build the listed view models.
 */
package com.gm.powersave.storms

import android.app.AlertDialog as PlatformDialog
import androidx.appcompat.app.AlertDialog
import com.quariria.nvbsjd.jdhanx.splash.SplashActivity
import com.tordevik.fhcbzj.feedback.FeedbackViewModel
import com.tordevik.fhcbzj.feedback.VersionViewModel
import com.tordevik.ui.feedback.ApiViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class AppStartTest : AppTest() {

    @Test
    fun launcherIntentShowsSplashWithPrivacyDialog() {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        // The splash shows an appcompat AlertDialog; PlatformDialog is the platform class, aliased
        // only for its BUTTON_POSITIVE constant.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("同意", dialog.getButton(PlatformDialog.BUTTON_POSITIVE).text)
    }

    @Test
    fun viewModelsResolveFromKoin() {
        // Koin is started with the application, and get throws when a definition is missing, so
        // resolving is the real check.
        val koin = GlobalContext.get()
        assertNotNull(koin.get<FeedbackViewModel>())
        assertNotNull(koin.get<ApiViewModel>())
        assertNotNull(koin.get<VersionViewModel>())
    }
}
