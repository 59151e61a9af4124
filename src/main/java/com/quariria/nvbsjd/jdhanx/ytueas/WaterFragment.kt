/*
 * Runs a daily water check-in screen that stores a tap count, a last-tap timestamp and a day
 * marker in Prefs under "waterValue", "waterTime" and "water". A tap goes through addWater, which
 * raises the count and, below 8, starts a 60-second cooldown through startCountdown; at 8 the
 * button is locked for the rest of the day. restoreWaterState rebuilds the same UI from Prefs,
 * clearing the counters on a new day and resuming any unfinished cooldown from the saved
 * timestamp. startCountdown, cancelCountdown and onDestroyView share timerDisposable so that only
 * one countdown runs at a time and none outlives the view.
 */
package com.quariria.nvbsjd.jdhanx.ytueas

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.app.common.utils.ClickHelper
import com.app.common.utils.Prefs
import com.app.common.utils.StatusBarHelper
import com.app.common.utils.TimeUtils
import com.gm.powersave.storms.R
import com.quariria.nvbsjd.jdhanx.bcvajs.BaseFragment2

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class WaterFragment : BaseFragment2() {

    /**
     * Holds the running countdown subscription. startCountdown disposes the previous one before
     * storing a new one, and onDestroyView disposes it so tick and completion callbacks stop
     * calling requireView after the view is gone.
     */
    @JvmField
    var timerDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.fragment_water

    override fun initView() {
        StatusBarHelper.applyPadding(requireActivity(), requireView().findViewById(R.id.ll_water_top))
        ClickHelper.setClick(requireView().findViewById(R.id.ll_water_btn), object : ClickHelper.OnClickCallback {
            override fun onClick() {
                // Disabling the button before addWater blocks a second tap while the first is
                // handled. After that, the countdown's completion or restoreWaterState decides
                // when it becomes clickable again; at 8 it stays disabled.
                requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = false
                addWater()
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Picks one of three button states from the stored count and timestamp: enabled with the idle
     * label, counting down the rest of the cooldown, or locked with the goal-reached text. It
     * always redraws the counters and icons first.
     */
    override fun restoreWaterState() {
        // Reset the daily counters once the stored day has passed
        if (TimeUtils.isNewDay(System.currentTimeMillis(), Prefs.getLong("water"))) {
            // Saves the current time as the new day marker, so the next isNewDay check compares
            // against today and the reset runs only once per day.
            Prefs.put("water", System.currentTimeMillis())
            // A zero timestamp stands for no tap yet today, which the check below treats as ready.
            Prefs.put("waterTime", 0L)
            Prefs.put("waterValue", 0)
        }
        val waterTime = Prefs.getLong("waterTime")
        val waterValue = Prefs.getInt("waterValue")
        updateLockIcons(waterValue)
        if (waterValue < 8) {
            // Example: a tap saved 45,900 ms ago gives an elapsed time of 45,900, which is not
            // above 60000, so the else branch runs startCountdown(60 - 45) = 15. At exactly 60,000
            // ms the else branch still runs with 60 - 60 = 0, which shows 00:00 once and then
            // re-enables the button.
            if (waterTime == 0L || System.currentTimeMillis() - waterTime > 60000L) {
                requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = true
                requireView().findViewById<LinearLayout>(R.id.ll_water_btn).setBackgroundResource(R.drawable.green_ll_btn_r50)
                requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_add_btn).text = "喝水打卡"
            } else {
                startCountdown((60 - ((System.currentTimeMillis() - waterTime) / 1000)).toLong())
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = false
            requireView().findViewById<LinearLayout>(R.id.ll_water_btn).setBackgroundResource(R.drawable.deep_888_ll_btn_r60)
            requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_add_btn).text = "今日喝水已达标"
        }
    }

    fun addWater() {
        // The pre-increment stores and uses the new count. For example, a stored 7 becomes 8 and
        // goes straight to the locked branch with no toast and no cooldown.
        var water = Prefs.getInt("waterValue")
        Prefs.put("waterValue", ++water)
        updateLockIcons(water)
        if (water < 8) {
            Toast.makeText(requireActivity(), "喝水+300ml~", Toast.LENGTH_SHORT).show()
            // The tap time is saved so restoreWaterState can later work out how much of the
            // 60-second cooldown is left.
            Prefs.put("waterTime", System.currentTimeMillis())
            startCountdown(60L)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = false
            requireView().findViewById<LinearLayout>(R.id.ll_water_btn).setBackgroundResource(R.drawable.deep_888_ll_btn_r60)
            requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_add_btn).text = "今日喝水已达标"
        }
    }

    /**
     * intervalRange(0, targetTime + 1, 0, 1, SECONDS) emits 0 through targetTime, the first one at
     * once and then one per second. For targetTime 60 that is 61 ticks over 60 seconds, and the
     * remaining time goes from 60 down to 0 inclusive.
     */
    fun startCountdown(targetTime: Long) {
        cancelCountdown()
        // RxJava's interval operators emit on the computation scheduler by default, so observeOn
        // moves the ticks and completion onto the main thread, where the view updates below must
        // run.
        timerDisposable = Observable.intervalRange(0L, targetTime + 1L, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { elapsed ->
                // Split the remaining seconds into days, hours, minutes and seconds
                val remaining = targetTime - elapsed
                // The days part only takes whole days out of the remainder and is never displayed.
                // Example: remaining 3725 gives days 0, hours 1, minutes 2, seconds 5, shown as
                // "01:02:05".
                val days = remaining / 86400
                val dayRemainder = remaining - days * 3600 * 24
                val hours = dayRemainder / 3600
                val minutes = (dayRemainder - hours * 3600) / 60
                val seconds = dayRemainder - hours * 3600 - minutes * 60
                // Pads each part to two digits, so 5 becomes "05" and 12 stays "12".
                val formattedHours = if (hours < 10) "0$hours" else "$hours"
                val formattedMinutes = if (minutes < 10) "0$minutes" else "$minutes"
                val formattedSeconds = if (seconds < 10) "0$seconds" else "$seconds"
                showCountdown(formattedHours, formattedMinutes, formattedSeconds)
            }
            .doOnComplete {
                // Runs after the last tick, when the remaining time is 0, and puts the button back
                // into its enabled idle state with the same values restoreWaterState uses.
                requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = true
                requireView().findViewById<LinearLayout>(R.id.ll_water_btn).setBackgroundResource(R.drawable.green_ll_btn_r50)
                requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_add_btn).text = "喝水打卡"
            }
            .subscribe()
    }

    /**
     * Sets the button to its counting state on every tick: not clickable, green background, plus
     * icon hidden, with the label replaced by the remaining time.
     */
    fun showCountdown(hours: String, minutes: String, seconds: String) {
        requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = false
        requireView().findViewById<LinearLayout>(R.id.ll_water_btn).setBackgroundResource(R.drawable.green_ll_btn_r50)
        requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
        // The hours part is dropped only when both hours and minutes are "00", that is, under one
        // minute. So 59 seconds shows "00:59", but 60 seconds shows "00:01:00".
        if (hours == "00" && minutes == "00") {
            requireView().findViewById<TextView>(R.id.tv_add_btn).text = "$minutes:$seconds"
        } else {
            requireView().findViewById<TextView>(R.id.tv_add_btn).text = "$hours:$minutes:$seconds"
        }
    }

    /**
     * Null-safe and idempotent: it disposes only a live subscription and leaves the field holding
     * the disposed reference, which a later call skips.
     */
    fun cancelCountdown() {
        timerDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
    }

    /**
     * Writes the count and its volume at 300 per count into three text views (count 3 gives "3",
     * "900", "900"). It then sets the eight icons as a progress row.
     */
    fun updateLockIcons(water: Int) {
        requireView().findViewById<TextView>(R.id.tv_sign_num).text = "$water"
        requireView().findViewById<TextView>(R.id.tv_water_num).text = "${water * 300}"
        requireView().findViewById<TextView>(R.id.tv_current_water).text = "${water * 300}"
        // For a count n from 1 to 7, icons 1 to n are open, icon n+1 shows the lock and the rest
        // are closed. For example, 3 gives open, open, open, lock, then four closed.
        when (water) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_close)
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_close)
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_close)
            }
            4 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_close)
            }
            5 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_close)
            }
            6 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_close)
            }
            7 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_lock)
            }
            // At the daily limit of 8, every icon is open and none shows the lock.
            8 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_open)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_open)
            }
            else -> {
                // Covers 0 and any count outside 1 to 8: the first icon shows the lock and all
                // others are closed.
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_close)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_close)
            }
        }
    }

    override fun onDestroyView() {
        // The countdown is cancelled before super so that no queued tick or completion runs after
        // the view is destroyed, when requireView would throw IllegalStateException.
        cancelCountdown()
        super.onDestroyView()
    }
}
