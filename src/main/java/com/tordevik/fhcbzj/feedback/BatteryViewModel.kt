package com.tordevik.fhcbzj.feedback

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.gfhbd.hasjdj.pdojks.BatteryInfo
import com.gfhbd.hasjdj.pdojks.BatteryStatus

/** Follows the system's battery-changed broadcast while the screen that owns it lives. */
class BatteryViewModel(application: Application) : AndroidViewModel(application) {

    val batteryStatus = MutableLiveData<BatteryStatus>()

    /**
     * The receiver starts when a screen first watches the level, after it has subscribed to both
     * streams, so that the first state reaches it as every later broadcast does: the level before
     * the charging state.
     */
    val batteryInfo: MutableLiveData<BatteryInfo> = object : MutableLiveData<BatteryInfo>() {
        override fun onActive() {
            if (!registered) {
                registered = true
                // The sticky broadcast gives the current state at once.
                application.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                    ?.let { receiver.onReceive(application, it) }
            }
        }
    }

    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // The info goes first, so that a status observer sees the new level.
            batteryInfo.value = BatteryInfo(
                level * 100 / scale,
                intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN),
                intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY),
                "${intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0}V",
                (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0).toString(),
            )
            batteryStatus.value = BatteryStatus(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0)
        }
    }

    override fun onCleared() {
        if (registered) getApplication<Application>().unregisterReceiver(receiver)
    }
}
