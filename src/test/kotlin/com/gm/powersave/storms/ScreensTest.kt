/*
 * Tests the battery check and info screens, the device info screen with its camera permission
 * dialog and network fields, and the monthly health-charge calendar. It uses stub battery
 * broadcasts and Robolectric shadows for cameras, permissions and connectivity.
 */
package com.gm.powersave.storms

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.BatteryManager
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mfnks.dkfjd.qhaush.DayAdapter
import com.quariria.nvbsjd.jdhanx.ytueas.BatteryCheckActivity
import com.quariria.nvbsjd.jdhanx.ytueas.BatteryInfoActivity
import com.quariria.nvbsjd.jdhanx.ytueas.ChargingActivity
import com.quariria.nvbsjd.jdhanx.ytueas.DeviceInfoActivity
import com.quariria.nvbsjd.jdhanx.ytueas.HealthChargeActivity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

class ScreensTest : AppTest() {

    @Test
    fun checkOpensBatteryInfoAndCloses() {
        val check = launch<BatteryCheckActivity>()
        // Tapping tv_jiance opens BatteryInfoActivity and finishes the check screen.
        check.click(R.id.tv_jiance)
        assertEquals(BatteryInfoActivity::class.java.name, check.next()!!.component!!.className)
        assertTrue(check.isFinishing)
    }

    @Test
    fun batteryInfoShowsHealthStateAndChargeCount() {
        // One ChargingActivity launch before the info screen gives a charge count of 1次.
        launch<ChargingActivity>()
        battery(80, BatteryManager.BATTERY_PLUGGED_AC)
        val info = launch<BatteryInfoActivity>()
        // 80% on AC reads as charging, with the good-health style.
        assertEquals("正在充电：80%", info.text(R.id.tv_percent))
        assertEquals("充电中", info.text(R.id.tv_charging_way))
        assertEquals("优秀", info.text(R.id.tv_healthy_state))
        assertEquals("1次", info.text(R.id.tv_charging_count))
        assertEquals("30.5°C", info.text(R.id.tv_temp))
        assertEquals(R.drawable.bg_health_good, shadowOf(info.findViewById<LinearLayout>(R.id.ll_health).background).createdFromResId)
        // Unplugging at 79% with health DEAD switches the text to discharging and the health views
        // to their poor resources.
        battery(79, 0, BatteryManager.BATTERY_HEALTH_DEAD)
        assertEquals("正在放电：79%", info.text(R.id.tv_percent))
        assertEquals("较差", info.text(R.id.tv_health))
        assertEquals(R.drawable.bg_health_poor, shadowOf(info.findViewById<LinearLayout>(R.id.ll_health).background).createdFromResId)
        assertEquals(R.mipmap.ic_health_poor, shadowOf(info.findViewById<ImageView>(R.id.iv_healthy).drawable).createdFromResId)
    }

    private fun addCameras() {
        // A back camera at id 0 and a front one at id 1, so the size text has two parts joined by
        // +.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
    }

    @Test
    fun phoneInfoFillsFieldsAndCameraSizesWhenGranted() {
        // Permission is granted before launch, so the camera sizes are filled at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        addCameras()
        battery(100, BatteryManager.BATTERY_PLUGGED_AC)
        val device = launch<DeviceInfoActivity>()
        // At 100% on AC the state reads as full rather than charging.
        assertEquals("已充满", device.text(R.id.tv_charging_state))
        assertEquals(Build.MODEL, device.text(R.id.tv_model))
        assertEquals("Android " + Build.VERSION.RELEASE, device.text(R.id.tv_system_version))
        assertTrue(device.text(R.id.tv_size).endsWith("IN"))
        // Screen size is checked only by its form, width*height in digits.
        assertTrue(Regex("\\d+\\*\\d+").matches(device.text(R.id.tv_wh)))
        assertTrue(device.text(R.id.tv_network_state).isNotEmpty())
        assertTrue(Regex("\\d+MP\\+\\d+MP").matches(device.text(R.id.tv_camera_size)))
    }

    @Test
    fun phoneInfoOpensOnANetworkWithoutMobileRadio() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED))
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        assertEquals("0.0.0.0", launch<DeviceInfoActivity>().text(R.id.tv_network_ip))
    }

    @Test
    fun agreeingAsksTheSystemForTheCamera() {
        addCameras()
        val device = launch<DeviceInfoActivity>()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idle lets the request started by the agree tap run; Robolectric records it but gives no
        // answer.
        idle()
        val request = shadowOf(device).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The test hands the grant back itself through onRequestPermissionsResult.
        device.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(Regex("\\d+MP\\+\\d+MP").matches(device.text(R.id.tv_camera_size)))
    }

    @Test
    fun refusedCameraShowsDashesAndIsNotAskedAgain() {
        val first = launch<DeviceInfoActivity>()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Refusing in the dialog leaves the camera field at --.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("--", first.text(R.id.tv_camera_size))
        val again = launch<DeviceInfoActivity>()
        // The same dialog is still the latest, so the second launch asked nothing and shows --
        // from the remembered refusal.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals("--", again.text(R.id.tv_camera_size))
    }

    @Test
    fun healthChargeShowsMonthCalendarAndEstimate() {
        launch<ChargingActivity>()
        battery(40, BatteryManager.BATTERY_PLUGGED_AC)
        val health = launch<HealthChargeActivity>()
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, hence the +1; one charging launch today makes the count 1
        // day.
        assertEquals("${calendar[Calendar.MONTH] + 1}月健康充电1天", health.text(R.id.tv_month))
        val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        calendar[Calendar.DAY_OF_MONTH] = 1
        // One -1 blank goes before the 1st for each weekday that precedes it, with Sunday first.
        // For example, if the 1st is a Wednesday, DAY_OF_WEEK is 4 and 3 blanks come before
        // 1..days.
        val blanks = List(calendar[Calendar.DAY_OF_WEEK] - 1) { -1 }
        val adapter = health.findViewById<RecyclerView>(R.id.recycle_view).adapter as DayAdapter
        assertEquals(blanks + (1..days), adapter.data)
        assertEquals("40%", health.text(R.id.tv_percent))
        // At 40% the estimate reads 10 hours 0 minutes to full.
        assertEquals("预计需要10小时0分钟充满", health.text(R.id.tv_time))
    }
}
