/*
 * Another name for TemperatureMeter, which holds the battery temperature.
 */
package common.battery.core.helper

typealias BatteryInfo = com.meter.lib.temperature.TemperatureMeter
