package com.meter.lib.temperature

/** Holds the latest battery temperature in °C. */
object TemperatureMeter {

    var temperature = 0.0
        private set

    fun get() = this

    fun getInstance() = this

    fun setTemperature(value: Double) {
        temperature = value
    }
}
