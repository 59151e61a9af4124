package com.gfhbd.hasjdj.pdojks

/** Whether a charger is plugged in. */
class BatteryStatus(val isConnected: Boolean)

/**
 * [batteryHealth] is the BatteryManager health code, [batteryVoltage] the voltage as text and
 * [batteryTem] the temperature in °C as text.
 */
class BatteryInfo(
    val percent: Int,
    val batteryHealth: Int,
    val technology: String?,
    val batteryVoltage: String?,
    val batteryTem: String?,
)
