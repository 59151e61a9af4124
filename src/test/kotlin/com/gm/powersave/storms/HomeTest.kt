/*
 * Drives the home screen. Battery broadcasts fill its panel and switch its background, and
 * plugging in opens the charging screen only once. Games load by page from the stub server, a
 * newer remote version brings up an update dialog, and shortcuts open their screens.
 */
package com.gm.powersave.storms

import android.graphics.Rect
import android.os.BatteryManager
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.common.lib.utils.SpUtils
import com.mfnks.dkfjd.qhaush.GameAdapter
import com.quariria.nvbsjd.jdhanx.MainActivity
import com.quariria.nvbsjd.jdhanx.ytueas.BatteryCheckActivity
import com.quariria.nvbsjd.jdhanx.ytueas.ChargingActivity
import com.quariria.nvbsjd.jdhanx.ytueas.DeviceInfoActivity
import com.quariria.nvbsjd.jdhanx.ytueas.HealthChargeActivity
import lib.common.base.util.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

class HomeTest : AppTest() {

    /**
     * Reads which resource the top view's background was made from.
     */
    private fun MainActivity.background() = shadowOf(findViewById<ImageView>(R.id.ll_home_top).background).createdFromResId

    @Test
    fun batteryBroadcastFillsPanelAndConnectingOpensChargingOnce() {
        // Sent before launch; being sticky, it reaches the screen when the screen registers, so
        // the panel shows 45% on AC from the start.
        battery(45, BatteryManager.BATTERY_PLUGGED_AC)
        val main = launch<MainActivity>()
        assertEquals("45", main.text(R.id.tv_electricity_top))
        assertEquals("优秀", main.text(R.id.tv_health))
        assertEquals("Li-ion", main.text(R.id.tv_technology))
        assertEquals("4.2V", main.text(R.id.tv_voltage))
        assertEquals("30.5°C", main.text(R.id.tv_electricity))
        assertEquals("9小时10分钟", main.text(R.id.tv_power_tip))
        // 45% gives bg_level_4, and the later 30% gives bg_level_3.
        assertEquals(R.mipmap.bg_level_4, main.background())
        // Being plugged in at launch starts ChargingActivity, and next() takes that intent off the
        // queue.
        assertEquals(ChargingActivity::class.java.name, main.next()!!.component!!.className)
        battery(46, BatteryManager.BATTERY_PLUGGED_USB)
        // Still plugged, now by USB, at 46%: no second charging screen is started.
        assertNull(main.next())
        // Unplugged with health OVERHEAT: the health text turns to the poor grade and the time tip
        // changes.
        battery(30, 0, BatteryManager.BATTERY_HEALTH_OVERHEAT)
        assertEquals("较差", main.text(R.id.tv_health))
        assertEquals("5小时0分钟", main.text(R.id.tv_power_tip))
        assertEquals(R.mipmap.bg_level_3, main.background())
    }

    @Test
    fun chargingScreenCountsEachChargeAndCloses() {
        launch<ChargingActivity>()
        val charging = launch<ChargingActivity>()
        battery(60, BatteryManager.BATTERY_PLUGGED_AC)
        assertEquals("60%", charging.text(R.id.tv_level))
        assertEquals("充电中", charging.text(R.id.tv_state))
        // Each ChargingActivity launch adds one to open_power_charging_count, so two launches read
        // "2".
        assertEquals("2", PrefUtil.getString("open_power_charging_count"))
        // The back icon finishes the screen.
        charging.click(R.id.iv_back)
        assertTrue(charging.isFinishing)
    }

    /** A finger put down at the bottom of the view and moved far up, over the screen above it. */
    private fun drag(view: View) {
        val bottom = view.height - 1f
        // obtain takes downTime, eventTime, action, x, y and metaState. Event times step by 10 ms,
        // and y rises 50 and then 1000 pixels above the bottom edge.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, bottom, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10f, bottom - 50f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10f, bottom - 1000f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10f, bottom - 1000f, 0))
    }

    @Test
    fun gamesLoadByPageAndDownloadRemovesTheRow() {
        val main = launch<MainActivity>()
        val list = main.findViewById<RecyclerView>(R.id.rcv_games)
        val games = list.adapter as GameAdapter
        // The stub server's first page has 5 games, and the drag then brings the total to 8.
        waitFor { games.itemCount == 5 }
        drag(main.findViewById(R.id.refreshLayout))
        waitFor { games.itemCount == 8 }
        // Comparing request counts before and after the next drag shows that it sends no further
        // game request once 8 are loaded.
        val requests = StubServer.requests.count { it.startsWith("GET /3/games") }
        drag(main.findViewById(R.id.refreshLayout))
        idle()
        assertEquals(requests, StubServer.requests.count { it.startsWith("GET /3/games") })
        // Row 7, the last one, is on screen after loading.
        assertTrue(list.findViewHolderForAdapterPosition(7)!!.itemView.getGlobalVisibleRect(Rect()))
        // Tapping download on the first row removes it, so 7 remain and the former second game,
        // 记忆翻牌, comes first.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_download).performClick()
        idle()
        assertEquals(7, games.itemCount)
        assertEquals("记忆翻牌", games.data[0].name)
    }

    @Test
    fun newerRemoteVersionShowsTheUpdateDialog() {
        val main = launch<MainActivity>()
        // The test waits for the config reply to be handled before looking for the dialog.
        waitFor { main.homeFragment!!.viewModel.configResult.value != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // alertTitle is appcompat's id for the title view of its AlertDialog; the version in it is
        // the remote 1.2.0.
        assertEquals("发现新版本 1.2.0", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
    }

    @Test
    fun remoteVersionNotNewerShowsNoDialog() {
        // 1.10.0 is newer than the remote 1.2.0 when compared part by part.
        for (local in listOf("1.2.0", "1.10.0")) {
            // Overrides the version Robolectric reports for the app before each launch.
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = local
            val main = launch<MainActivity>()
            waitFor { main.homeFragment!!.viewModel.configResult.value != null }
            // An equal version also brings no dialog; null means no dialog was shown during the
            // test at all.
            assertNull(ShadowDialog.getLatestDialog())
        }
    }

    @Test
    fun shortcutsOpenTheirScreensAndAdFlagIsTakenOnResume() {
        // The controller is kept so the activity can be paused and resumed later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // isFirst1 starts false.
        assertFalse(SpUtils.getBoolean("isFirst1"))
        main.click(R.id.iv_recharge_record)
        assertEquals(HealthChargeActivity::class.java.name, main.next()!!.component!!.className)
        main.click(R.id.iv_phone_info)
        assertEquals(DeviceInfoActivity::class.java.name, main.next()!!.component!!.className)
        // Opening BatteryCheckActivity sets isFirst1, and the main screen clears it when it
        // resumes.
        launch<BatteryCheckActivity>()
        assertTrue(SpUtils.getBoolean("isFirst1"))
        controller.pause().resume()
        assertFalse(SpUtils.getBoolean("isFirst1"))
    }
}
