/*
 * Base for the Robolectric tests. It starts the stub server before each test and offers helpers to
 * launch activities, tap views, read texts, take started intents and send battery broadcasts.
 */
package com.gm.powersave.storms

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Starts the stubs/ server; Koin is stopped after each test, as the application is made anew. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * A getter, so each read returns the current test's application.
     */
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() = StubServer.start()

    @After
    fun stop() {
        stopKoin()
    }

    /**
     * Runs the main-looper tasks that are due now, so posted work and delivered broadcasts take
     * effect.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds, for replies of the stubs/ server. */
    fun waitFor(condition: () -> Boolean) {
        // Waits on the wall clock. Each pass runs the looper and tests the condition, then fails
        // with "timed out" once 10 000 ms have gone, or else sleeps 20 ms. A condition that
        // becomes true on the last pass still passes.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    inline fun <reified T : Activity> launch(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Idles after the click so work the click posts is done before the caller checks.
     */
    fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /**
     * Takes the next started intent off Robolectric's queue, so each call sees a new one and null
     * means none is left.
     */
    fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

    /**
     * The broadcast is sticky, so receivers registered later still get it. Scale 100 makes level a
     * percent, voltage 4200 mV shows as 4.2V, and temperature 305 in tenths of a degree shows as
     * 30.5°C.
     */
    fun battery(level: Int, plugged: Int, health: Int = BatteryManager.BATTERY_HEALTH_GOOD) {
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 305)
        )
        idle()
    }
}
