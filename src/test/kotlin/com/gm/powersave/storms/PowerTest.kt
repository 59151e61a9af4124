/*
 * Tests the power save, boost and cooling screens, which open OptimizeResultActivity with a
 * from_statu of 3, 2 and 11 respectively. It also checks the result page's texts and its list of
 * other features.
 */
package com.gm.powersave.storms

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.common.lib.utils.SpUtils
import com.mfnks.dkfjd.qhaush.ResultAdapter
import com.quariria.nvbsjd.jdhanx.MainActivity
import com.quariria.nvbsjd.jdhanx.ytueas.BatteryCoolingActivity
import com.quariria.nvbsjd.jdhanx.ytueas.OptimizeResultActivity
import com.quariria.nvbsjd.jdhanx.ytueas.PhoneBoostActivity
import com.quariria.nvbsjd.jdhanx.ytueas.PowerSaveActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PowerTest : AppTest() {

    /**
     * The intent must carry the expected from_statu, which reads 0 when the extra is missing, and
     * the source screen must be finishing.
     */
    private fun android.app.Activity.assertOpensResult(fromStatu: Int) {
        val result = next()!!
        assertEquals(OptimizeResultActivity::class.java.name, result.component!!.className)
        assertEquals(fromStatu, result.getIntExtra("from_statu", 0))
        assertTrue(isFinishing)
    }

    /**
     * Opens the result page directly with the given from_statu.
     */
    private fun result(fromStatu: Int) =
        launch<OptimizeResultActivity>(Intent(app, OptimizeResultActivity::class.java).putExtra("from_statu", fromStatu))

    @Test
    fun firstPowerSaveCountsToHundredThenOpensResult() {
        val save = launch<PowerSaveActivity>()
        // Robolectric's idle runs the animation frames, moving the clock on until the count ends.
        idle()
        // After idle the counter has reached 100%, but the result is not open yet.
        assertEquals("100%", save.text(R.id.tv_per))
        assertNull(save.next())
        // The result opens within three more seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        save.assertOpensResult(3)
    }

    @Test
    fun powerSaveAgainWithinFiveMinutesOpensResultAtOnce() {
        launch<PowerSaveActivity>()
        // A second run straight after the first opens the result at once, without counting.
        launch<PowerSaveActivity>().assertOpensResult(3)
    }

    @Test
    fun boostAndCoolingLeadToTheirResultPages() {
        launch<PhoneBoostActivity>().assertOpensResult(2)
        launch<BatteryCoolingActivity>().assertOpensResult(11)
    }

    @Test
    fun resultTextsFollowFromStatu() {
        assertEquals("已为您成功加速20%", result(2).text(R.id.tv_style_ok))
        assertEquals("续航时间已延长30分钟", result(3).text(R.id.tv_style_ok))
        launch<MainActivity>()
        // With MainActivity started and 50% on AC sent, the cooling result shows the broadcast's
        // 305 as 30.5°C.
        battery(50, BatteryManager.BATTERY_PLUGGED_AC)
        val cooling = result(11)
        assertEquals("电池降温", cooling.text(R.id.tv_common_title))
        assertEquals("当前电池温度30.5°C", cooling.text(R.id.tv_style_ok))
    }

    @Test
    fun resultListsTheOtherFeaturesAndGoOpensOne() {
        val page = result(3)
        val list = page.findViewById<RecyclerView>(R.id.recycle_view)
        // A result for 3 lists the other two features, 2 and 11, and stores them as "2,11".
        assertEquals(listOf(2, 11), (list.adapter as ResultAdapter).data.map { it.itemId })
        assertEquals("2,11", SpUtils.getString("finishitemIds"))
        // Position 1 holds 11, whose Go button opens the cooling screen and closes the result.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_result_go).performClick()
        assertEquals(BatteryCoolingActivity::class.java.name, page.next()!!.component!!.className)
        assertTrue(page.isFinishing)
    }
}
