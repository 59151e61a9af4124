/*
 * Robolectric tests of the water check-in tab in MainActivity. Before each test, RxJava's
 * computation scheduler is replaced by one TestScheduler, so the one-minute lock only moves when
 * tick advances that virtual clock. idle then runs the main-thread work the clock released.
 * Earlier state is seeded through three Prefs keys before the tab is shown: water holds the day as
 * a millisecond time, waterValue the count and waterTime the last tap. The lock is read from the
 * button's clickability and from the mipmap ids that the lock icons were built from.
 */
package com.gm.powersave.storms

import android.widget.ImageView
import android.widget.LinearLayout
import com.app.common.utils.Prefs
import com.quariria.nvbsjd.jdhanx.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WaterTest : AppTest() {

    private val clock = TestScheduler()

    /**
     * The same clock is returned for every request, so all computation timers share it. The
     * handler must be in place before the activity is launched.
     */
    @Before
    fun useTestClock() = RxJavaPlugins.setComputationSchedulerHandler { clock }

    /**
     * Clears both this scheduler handler and the error handler set in
     * closingDuringTheCountdownLeavesNoError.
     */
    @After
    fun resetClock() = RxJavaPlugins.reset()

    /**
     * tick(0) still runs actions that are due at the current virtual time.
     */
    private fun tick(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        idle()
    }

    private fun waterTab() = launch<MainActivity>().apply { click(R.id.ll_two) }

    private fun MainActivity.open() = findViewById<LinearLayout>(R.id.ll_water_btn).isClickable

    /**
     * createdFromResId is the resource id the drawable was loaded from, so it can be compared with
     * R.mipmap ids.
     */
    private fun MainActivity.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    private fun storeDay(day: Long, value: Int, time: Long) {
        Prefs.put("water", day)
        Prefs.put("waterValue", value)
        Prefs.put("waterTime", time)
    }

    @Test
    fun tapCountsAndLocksForSixtySeconds() {
        val main = waterTab()
        main.click(R.id.ll_water_btn)
        tick(0)
        assertEquals("喝水+300ml~", ShadowToast.getTextOfLatestToast())
        assertEquals("1", main.text(R.id.tv_sign_num))
        assertEquals("300", main.text(R.id.tv_current_water))
        assertEquals(R.mipmap.ic_water_open, main.icon(R.id.iv_lock_one))
        assertEquals(R.mipmap.ic_water_lock, main.icon(R.id.iv_lock_two))
        assertTrue(Prefs.getLong("waterTime") > 0)
        // Right after the tap the label reads 00:01:00. After 59 s it reads 00:01, because 60
        // minus 59 leaves one second.
        assertEquals("00:01:00", main.text(R.id.tv_add_btn))
        tick(59)
        assertEquals("00:01", main.text(R.id.tv_add_btn))
        assertFalse(main.open())
        tick(1)
        assertTrue(main.open())
        assertEquals("喝水打卡", main.text(R.id.tv_add_btn))
    }

    @Test
    fun closingDuringTheCountdownLeavesNoError() {
        val errors = mutableListOf<Throwable>()
        // Errors that no subscriber receives go to this global handler. Collecting them lets the
        // test check that the countdown raises none after the activity is destroyed.
        RxJavaPlugins.setErrorHandler { errors += it }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().apply { click(R.id.ll_two); click(R.id.ll_water_btn); onBackPressed(); onBackPressed() }
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        // Two seconds are enough for countdown ticks to fall due after destroy.
        tick(2)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun eighthTapMeetsTheDailyGoal() {
        // A waterTime of 0 means no lock is left from earlier, so the tap here is the eighth of
        // the day. Even after 120 s the button stays shut, because the goal has been met, not
        // because of the lock.
        storeDay(System.currentTimeMillis(), 7, 0L)
        val main = waterTab()
        main.click(R.id.ll_water_btn)
        tick(120)
        assertEquals("8", main.text(R.id.tv_sign_num))
        assertEquals("今日喝水已达标", main.text(R.id.tv_add_btn))
        assertFalse(main.open())
        assertEquals(R.mipmap.ic_water_open, main.icon(R.id.iv_lock_eight))
    }

    @Test
    fun countOfAnEarlierDayIsResetWhenTheTabComesIntoView() {
        storeDay(System.currentTimeMillis(), 2, 0L)
        val main = waterTab()
        assertEquals("2", main.text(R.id.tv_sign_num))
        main.click(R.id.ll_one)
        // 86,400,000 ms is 24 hours, so both the stored day and the last tap fall on the previous
        // day.
        val yesterday = System.currentTimeMillis() - 86_400_000L
        storeDay(yesterday, 3, yesterday)
        // Showing the tab again re-reads the stored day. The count of 3 from yesterday is dropped
        // to 0 and the lock opens without a relaunch.
        main.click(R.id.ll_two)
        assertEquals("0", main.text(R.id.tv_sign_num))
        assertTrue(main.open())
    }

    @Test
    fun tapTwentyFiveSecondsAgoResumesTheCountdownAtThirtyFive() {
        // The last tap was 25 s ago, so 60 - 25 = 35 s of the lock remain.
        storeDay(System.currentTimeMillis(), 1, System.currentTimeMillis() - 25_000L)
        val main = waterTab()
        tick(0)
        assertEquals("00:35", main.text(R.id.tv_add_btn))
        assertFalse(main.open())
    }
}
