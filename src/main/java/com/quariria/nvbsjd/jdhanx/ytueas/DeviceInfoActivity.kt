/*
 * Fills a device-details screen with readings taken when the view is set up: model and OS release,
 * storage and RAM from StatFs and /proc/meminfo, screen diagonal, CPU ABI and core count, network
 * type with IP and netmask, camera resolution, and live battery data from a view model. initView
 * drives everything. Most helpers return plain values, but getNetworkType also writes the
 * ipAddress and netmask fields, so it must run before those fields are shown. Camera figures need
 * the CAMERA permission, which goes through a consent dialog and a stored isCameraRequest flag
 * that keeps the dialog from returning after a refusal.
 */
package com.quariria.nvbsjd.jdhanx.ytueas

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.gfhbd.hasjdj.pdojks.BatteryStatus
import com.gfhbd.hasjdj.pdojks.BatteryInfo
import com.gm.powersave.storms.R
import com.gyf.immersionbar.ImmersionBar
import com.tordevik.fhcbzj.feedback.BatteryViewModel
import com.quariria.nvbsjd.jdhanx.bcvajs.BaseActivity

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.text.DecimalFormat
import java.util.Collections

import kotlin.math.sqrt

import lib.common.util.tools.TitleBar
import lib.common.util.tools.SpUtils
import lib.widget.dialog.permission.PermissionDialog
import lib.permission.request.PermissionRequester
import lib.view.container.helper.showInContainer

class DeviceInfoActivity : BaseActivity() {
    /**
     * Starts at -1, so the first BatteryInfo always differs and gets written. Until then the
     * status observer never reports the battery as full.
     */
    var batteryPercent: Int = -1
    val permissions = listOf(Manifest.permission.CAMERA).toTypedArray()
    /**
     * Set only as a side effect of getNetworkType. It stays empty when neither Wi-Fi nor a
     * connected mobile network supplies an address, and initView then shows 0.0.0.0.
     */
    var ipAddress = ""
    /**
     * Replaced only on the Wi-Fi path of getNetworkType; on any other path this default is what
     * gets displayed.
     */
    var netmask = "0.0.0.0"

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    fun ipToString(ipAddress: Int): String {
        return (ipAddress and 0xFF).toString() + "." + (ipAddress shr 8 and 0xFF) + "." + (ipAddress shr 16 and 0xFF) + "." + (ipAddress shr 24 and 0xFF)
    }

    @SuppressLint("CheckResult")
    fun requestCameraPermission() {
        // Each permission result either fills in the camera text or records the denial, so
        // initView skips the consent dialog on later visits.
        PermissionRequester(this)
            .request(*permissions)
            .subscribe { permission ->
                if (permission.granted) {
                    updateCameraInfo()
                } else {
                    SpUtils.put("isCameraRequest", true)
                    updateCameraInfo(false)
                }
            }
    }

    /**
     * Returns the first non-loopback IPv4 address in the order the interfaces and their addresses
     * are listed; returns empty when none exists or the interface list throws SocketException.
     */
    fun getLocalIpAddress(): String {
        try {
            for (en in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (enumIpAddr in Collections.list(en.inetAddresses)) {
                    if (!enumIpAddr.isLoopbackAddress && enumIpAddr is Inet4Address) {
                        return enumIpAddr.hostAddress
                    }
                }
            }
        } catch (ignore: SocketException) {
        }
        return ""
    }

    /**
     * The first element seeds the maximum, so all-negative arrays still return their largest
     * value; an empty array returns 0.
     */
    fun getMaxValue(intArray: IntArray): Int {
        var maxValue = 0
        for (i in intArray.indices) {
            if (i == 0) {
                maxValue = intArray[i]
            } else if (intArray[i] > maxValue) {
                maxValue = intArray[i]
            }
        }
        return maxValue
    }

    fun getAvailMemory(): Long {
        // Free RAM in bytes as reported by ActivityManager; initView pairs it with getTotalMemory
        // to get a used percentage.
        val am = this.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        return mi.availMem
    }

    /**
     * Free bytes on the data partition, as available blocks times block size; for example
     * 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
     */
    fun getAvailableStorage(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        return stat.availableBlocks * blockSize
    }

    /**
     * Same calculation as getAvailableStorage, but using the partition's total block count.
     */
    fun getTotalStorage(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        return stat.blockCount * blockSize
    }

    /**
     * Opens the camera by id and returns its picture area in units of 10,000 pixels, so a
     * 4000×3000 maximum gives 1200.
     */
    fun getCameraMegapixels(cameraId: Int): Int {
        val camera = Camera.open(cameraId)
        val parameters = camera.parameters
        parameters["camera-id"] = 1
        val supportedPictureSizes = parameters.supportedPictureSizes ?: return 0

        val heights = IntArray(supportedPictureSizes.size)
        val widths = IntArray(supportedPictureSizes.size)
        for (i in supportedPictureSizes.indices) {
            val size = supportedPictureSizes[i]
            heights[i] = size.height
            widths[i] = size.width
        }
        // Height and width maxima are taken separately, so the product may not match any single
        // listed size.
        val result = getMaxValue(heights) * getMaxValue(widths)
        camera.release()
        // Largest picture area in units of 10,000 pixels
        return result / 10000
    }

    /**
     * Returns a label for the active connection. The initial label is kept when there is no active
     * or available network, or when the telephony code is unmatched. Wi-Fi returns early after
     * filling ipAddress and netmask.
     */
    fun getNetworkType(context: Context): String {
        var netType = "无网络"
        val cm = context
            .getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo ?: return netType
        if (!networkInfo.isAvailable) return netType
        val wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (wifiNetworkInfo != null) {
            val networkState = wifiNetworkInfo.state
            // On a connected or connecting Wi-Fi network, the address and netmask come from
            // WifiManager as ints and are converted with ipToString.
            if (networkState != null && NetworkInfo.State.CONNECTED == networkState || NetworkInfo.State.CONNECTING == networkState) {
                val wifiManager =
                    context.getSystemService(WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                ipAddress = ipToString(wifiInfo.ipAddress)
                netmask = ipToString(wifiManager.dhcpInfo.netmask)
                netType = "WiFi"
                return netType
            }
        }
        val mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        // A device without a mobile radio has no mobile network info.
        if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected) {
            // On mobile data the address comes from scanning the interfaces instead, and netmask
            // keeps its default.
            ipAddress = getLocalIpAddress()
        }
        val tm = context
            .getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // Groups the numeric telephony network codes into the generation labels listed; code 0 and
        // any unlisted code leave netType unchanged.
        when (tm.networkType) {
            0 -> {}
            1, 2, 4, 7, 11 -> netType = "2G"
            3, 5, 6, 8, 9, 10, 12, 14, 15 -> netType = "3G"
            13 -> netType = "4G"
            19 -> netType = "4G"
            20 -> netType = "5G"
        }
        return netType
    }

    /**
     * With permission, probes every camera. If several cameras face the same way, the last one
     * probed sets that side's value.
     */
    fun updateCameraInfo(isPermission: Boolean = true) {
        if (isPermission) {
            val numberOfCameras = Camera.getNumberOfCameras()
            var backSize = 0
            var frontSize = 0
            for (i in 0 until numberOfCameras) {
                val info = CameraInfo()
                Camera.getCameraInfo(i, info)
                if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
                    backSize = getCameraMegapixels(i)
                } else if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    frontSize = getCameraMegapixels(i)
                }
            }
            // Shows "--" unless both a back and a front camera reported a non-zero size.
            if (backSize == 0 || frontSize == 0) {
                findViewById<TextView>(R.id.tv_camera_size).text = "--"
            } else {
                // Divides by 100 to turn 10,000-pixel units into megapixels: 1200 becomes 12,
                // shown as 12MP.
                findViewById<TextView>(R.id.tv_camera_size).text = "${backSize / 100}MP+${frontSize / 100}MP"
            }

        } else {
            findViewById<TextView>(R.id.tv_camera_size).text = "--"
        }
    }

    /**
     * Reads the primary ABI through getprop on every access. If the command or its read throws,
     * the value stays "armeabi".
     */
    val cpuAbi: String
        get() {
            var cpuName =
                "armeabi" //v7 x86 arm64-v8a
            try {
                val process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi")
                val input = BufferedReader(InputStreamReader(process.inputStream))
                val line = input.use { it.readLine() }
                process.destroy()
                cpuName = line
                // Checks "x86" first, so a value such as "x86_64" is reported as "x86". Anything
                // unmatched falls back to "armeabi".
                if (cpuName.contains("x86")) {
                    cpuName = "x86"
                } else if (cpuName.contains("armeabi-v7a")) {
                    cpuName = "armeabi-v7a"
                } else if (cpuName.contains("arm64-v8a")) {
                    cpuName = "arm64-v8a"
                } else {
                    cpuName = "armeabi"
                }
            } catch (ex: Exception) {
            }

            return cpuName
        }

    /**
     * Runs once per view setup. It wires the battery observers, then fills the static fields in
     * sequence; the network fields depend on getNetworkType running first.
     */
    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.setup(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        SpUtils.put("isFirst1", true)
        SpUtils.put("isFirst", true)
        showInContainer(findViewById<FrameLayout>(R.id.fy_phone_detail))
        val batteryViewModel = ViewModelProviders.of(this).get(
            BatteryViewModel::class.java
        )
        // Picks one of three status texts. Charging shows the full text only when the last stored
        // percent is exactly 100.
        batteryViewModel.batteryStatus.observe(this, { status: BatteryStatus ->
            if (status.isConnected) {
                if (batteryPercent == 100) {
                    findViewById<TextView>(R.id.tv_charging_state).text = "已充满"
                } else {
                    findViewById<TextView>(R.id.tv_charging_state).text = "充电中"
                }
            } else {
                findViewById<TextView>(R.id.tv_charging_state).text = "放电中"
            }
        })
        batteryViewModel.batteryInfo.observe(this, { info: BatteryInfo ->
            if (batteryPercent != info.percent) {
                batteryPercent = info.percent
                findViewById<TextView>(R.id.tv_voltage).text = info.batteryVoltage
                findViewById<TextView>(R.id.tv_temp).text = info.batteryTem.toString() + "°C"
                findViewById<TextView>(R.id.tv_percent).text = "$batteryPercent%"
                findViewById<TextView>(R.id.tv_technology).text = info.technology
            }
        })

        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_model).text = Build.MODEL
        findViewById<TextView>(R.id.tv_system_version).text = "Android " + Build.VERSION.RELEASE
        // Converts bytes to GiB; "#.0" drops the leading zero, so 0.5 shows as ".5G".
        val availableGigabytes = getAvailableStorage() * 1.0f / (1024 * 1024 * 1024)
        findViewById<TextView>(R.id.tv_av_Memory).text =
            DecimalFormat("#.0").format(availableGigabytes.toDouble()) + "G"
        // Used RAM as a percentage: a 4,000,000,000-byte total with 1,000,000,000 bytes free gives
        // 75.0%.
        val usedMemoryPercent =
            ((getTotalMemory() - getAvailMemory()) * 100.0f / getTotalMemory()).toDouble()
        findViewById<TextView>(R.id.tv_used_Memory).text =
            DecimalFormat("#.0").format(usedMemoryPercent) + "%"
        updateScreenSize()
        // The runtime check comes first. After that, a stored refusal shows "--" without asking,
        // and only otherwise does the consent dialog appear.
        if (ContextCompat.checkSelfPermission(
                this,
                permissions[0]
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            updateCameraInfo()
        } else {
            if (SpUtils.getBoolean("isCameraRequest")) {
                updateCameraInfo(false)
            } else {
                val permissionDialog = PermissionDialog(this)
                permissionDialog.setListener(object : PermissionDialog.Listener {
                    override fun onRefuse() {
                        SpUtils.put("isCameraRequest", true)
                        findViewById<TextView>(R.id.tv_camera_size).text = "--"
                    }

                    override fun onAgree() {
                        requestCameraPermission()
                    }

                })
                permissionDialog.show()
            }
        }
        // Must come before the two fields below, because getNetworkType is what fills ipAddress
        // and netmask.
        findViewById<TextView>(R.id.tv_network_state).text = getNetworkType(this)
        findViewById<TextView>(R.id.tv_network_ip).text = if (ipAddress.isNotEmpty()) {
            ipAddress
        } else {
            "0.0.0.0"
        }
        findViewById<TextView>(R.id.tv_network_mask).text =
            if (netmask.isNotEmpty()) {
                netmask
            } else {
                "0.0.0.0"
            }
        findViewById<TextView>(R.id.tv_cpu).text = cpuAbi
        findViewById<TextView>(R.id.tv_cpu_count).text =
            Runtime.getRuntime().availableProcessors().toString()
        // Total RAM divided by 10^9 with two decimals, unlike the 1024-based storage figures.
        findViewById<TextView>(R.id.tv_used_memory).text =
            DecimalFormat("#.00").format(getTotalMemory() * 1.0f / (1000 * 1000 * 1000)) + "G"
        Log.e("123:", "${getTotalMemory()} == ${getAvailableStorage()}")
        // Reuses the free-space value computed above, with total storage converted by 1024^3.
        findViewById<TextView>(R.id.tv_av_tot_memory).text =
            DecimalFormat("#.0").format(availableGigabytes.toDouble()) + "G可用; " + DecimalFormat("#.0").format(getTotalStorage() * 1.0f / (1024 * 1024 * 1024)) + "G总共"
    }

    /**
     * Reads the first line of /proc/meminfo, for example "MemTotal: 3891234 kB", takes the second
     * whitespace-separated field and multiplies by 1024 to get bytes. Returns 0 if the file cannot
     * be read.
     */
    fun getTotalMemory(): Long {
        var totalMemory: Long = 0
        try {
            val file = FileReader("/proc/meminfo")
            val br = BufferedReader(file, 8192)
            // First line holds the total memory in kB
            val firstLine = br.readLine()
            val fields =
                firstLine.split("\\s+".toRegex()).toTypedArray()
            if (fields.size > 1) {
                totalMemory =
                    fields[1].toLong() * 1024
            }
            br.close()
        } catch (ignored: IOException) {

        }
        return totalMemory
    }

    /**
     * Divides pixel counts by dpi to get inches per axis: 1080/400=2.7 and 2340/400=5.85, whose
     * hypotenuse of about 6.44 shows as "6.4IN".
     */
    fun updateScreenSize() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val point = Point()
        windowManager.defaultDisplay.getSize(point)

        val x = (point.x / displayMetrics.xdpi).toDouble()
        val y = (point.y / displayMetrics.ydpi).toDouble()
        val screenInches = sqrt(x * x + y * y)
        findViewById<TextView>(R.id.tv_size).text =
            DecimalFormat("#.0").format(screenInches) + "IN"
        // Shows height first, then width.
        findViewById<TextView>(R.id.tv_wh).text = "${point.y}*${point.x}"
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_device_info
    }

    override fun initData() {
    }
}
