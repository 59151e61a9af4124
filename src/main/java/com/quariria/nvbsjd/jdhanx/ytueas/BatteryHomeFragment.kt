/*
 * Drives the battery home screen, which shows live battery readings, a charge or usage time
 * estimate, a paged game list and an update prompt. Two LiveData streams from BatteryViewModel
 * feed the UI: the status stream tracks the charger and the info stream tracks the level. The last
 * level seen is kept in percent, which the background art and the time estimate both read.
 * checkVersion starts the first game page and a config fetch, whose result comes back through
 * observeData into handleVersionInfo. The refresh layout's load-more raises pageNum and runs
 * loadGames, and getRateList either replaces or extends gameList depending on the page.
 */
package com.quariria.nvbsjd.jdhanx.ytueas

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ads.lib.helper.AdHelper
import com.bvdkfs.kdjaiz.saoekd.AdManager
import com.common.lib.utils.AppUtils
import com.common.lib.utils.ChannelUtils
import com.common.lib.utils.ClickUtils
import com.common.lib.utils.SpUtils
import com.common.lib.utils.StringUtils
import com.common.lib.utils.ToastUtils
import com.common.lib.utils.VersionUtils
import com.gfhbd.hasjdj.pdojks.BatteryInfo
import com.gfhbd.hasjdj.pdojks.BrainsBean
import com.gfhbd.hasjdj.pdojks.ConfigRequest
import com.gfhbd.hasjdj.pdojks.ConfigResponse
import com.gfhbd.hasjdj.pdojks.VersionInfo
import com.gm.powersave.storms.R
import com.google.gson.Gson
import com.meter.lib.temperature.TemperatureMeter
import com.mfnks.dkfjd.qhaush.GameAdapter
import com.net.lib.api.ApiClient
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.update.lib.dialog.VersionDialog
import com.tordevik.fhcbzj.feedback.BatteryViewModel
import com.tordevik.fhcbzj.feedback.VersionViewModel
import com.quariria.nvbsjd.jdhanx.bcvajs.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.net.UnknownHostException
import java.util.HashMap
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlin.math.abs

class BatteryHomeFragment : BaseFragment<VersionViewModel>() {
    private var permissionCallback: (() -> Unit)? = null
    private var gameAdapter: GameAdapter? = null
    /**
     * Holds the rows given to the adapter; page 1 replaces it and later pages append to it.
     */
    private var gameList: MutableList<BrainsBean>? = mutableListOf()
    /**
     * Page requested next from the games API, starting at 1; load-more raises it before loading
     * and a failed load-more lowers it again.
     */
    private var pageNum: Int = 1
    private var gamesJob: Job? = null
    /**
     * Last battery level seen, with -1 meaning no reading has arrived yet; updateChargeTip does
     * nothing until it changes.
     */
    private var percent = -1
    private var updateDialog: VersionDialog? = null


    override fun getLayoutId(): Int = R.layout.fragment_home
    override fun createViewModel(): VersionViewModel = getViewModel()
    /**
     * Starts false, so the first status with a charger attached counts as a change and opens
     * ChargingActivity.
     */
    private var connected = false

    override fun initView() {
        SpUtils.put("isFirst1", true)
        val batteryViewModel = ViewModelProviders.of(this)[BatteryViewModel::class.java]
        // ChargingActivity opens only on a false-to-true change, not on every emission while
        // charging, but the tip text is refreshed on every emission.
        batteryViewModel.batteryStatus.observe(this, Observer { status ->
            if (connected != status.isConnected) {
                connected = status.isConnected
                if (status.isConnected) {
                    startActivity(Intent(requireActivity(), ChargingActivity::class.java))
                }
            }
            updateChargeTip(status.isConnected)
        })

        // The level, health, technology and voltage views are only rewritten when the level
        // changes, whereas the temperature line at the end runs on every emission.
        batteryViewModel.batteryInfo.observe(this, Observer { info ->
            if (percent != info.percent) {
                // percent must be stored before updateBatteryInfo runs, because that method picks
                // the background from the field rather than from info.
                percent = info.percent
                updateBatteryInfo(info)
                when (info.batteryHealth) {
                    BatteryManager.BATTERY_HEALTH_GOOD -> requireView().findViewById<TextView>(R.id.tv_health).text =
                        "优秀"
                    BatteryManager.BATTERY_HEALTH_COLD -> requireView().findViewById<TextView>(R.id.tv_health).text =
                        "良好"
                    else -> {
                        requireView().findViewById<TextView>(R.id.tv_health).text = "较差"
                    }
                }
                requireView().findViewById<TextView>(R.id.tv_technology).text = info.technology
                val manager = requireActivity().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    manager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
                }
                requireView().findViewById<TextView>(R.id.tv_voltage).text = info.batteryVoltage
            }
            // The temperature is appended with a degree sign; a null temperature would show as the
            // text null.
            requireView().findViewById<TextView>(R.id.tv_electricity).text =
                info.batteryTem + "°C"
        })
        // The list does no vertical scrolling of its own, so paging comes only from the refresh
        // layout's load-more gesture.
        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(requireContext(), VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rcv_games).layoutManager = layoutManager
        gameAdapter = GameAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_games).adapter = gameAdapter
        // Only load-more does anything; pull-to-refresh is accepted but triggers no reload.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum += 1//请求数据(加载更多)
                loadGames()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {

            }
        })
        // Navigation runs inside the AdHelper.start callback, so the activity opens only when that
        // helper calls back.
        ClickUtils.setOnClick(requireView().findViewById<LinearLayout>(R.id.iv_recharge_record), object : ClickUtils.OnClickListener {
            override fun onClick() {
                AdHelper.start(requireActivity()) {
                    startActivity(Intent(requireActivity(), HealthChargeActivity::class.java))
                }
            }
        })
        ClickUtils.setOnClick(requireView().findViewById<LinearLayout>(R.id.iv_phone_info), object : ClickUtils.OnClickListener {
            override fun onClick() {
                AdHelper.start(requireActivity()) {
                    startActivity(Intent(requireActivity(), DeviceInfoActivity::class.java))
                }
            }
        })
    }

    override fun observeData() {
        viewModel.configResult.observe(this, {
            handleVersionInfo(it)
        })
    }



    /**
     * configValue is parsed as JSON into VersionInfo, and a dialog appears only if status is 1, a
     * versionId exists and VersionUtils.needUpdate says the remote version is newer than the local
     * one.
     */
    private fun handleVersionInfo(it: ConfigResponse) {
        val gson = Gson()
        val versionInfo = gson.fromJson(it.configValue, VersionInfo::class.java)
        if (it.status == 1 && versionInfo != null && versionInfo.versionId != null) {
            val localVersion = AppUtils.getLocalVersion()
            val remoteVersion = versionInfo.versionId!!
            if (VersionUtils.needUpdate(localVersion, remoteVersion)) {

                updateDialog = VersionDialog(requireActivity(), versionInfo.versionId, versionInfo.versionBody, versionInfo.downloadUrl, versionInfo.mustUpdate)
                updateDialog!!.show()
            }
        }
    }

    fun updateBatteryInfo(info: BatteryInfo) {
        if (!StringUtils.isEmpty(info.batteryTem)) {
            TemperatureMeter.get().setTemperature(info.batteryTem!!.toDouble())
        }
        requireView().findViewById<TextView>(R.id.tv_electricity_top).text = info.percent.toString()
        if (percent in 0..10) {
            requireView().findViewById<ImageView>(R.id.ll_home_top).setBackgroundResource(R.mipmap.bg_level_1)
        } else if (percent in 11..20) {
            requireView().findViewById<ImageView>(R.id.ll_home_top).setBackgroundResource(R.mipmap.bg_level_2)
        } else if (percent in 21..40) {
            requireView().findViewById<ImageView>(R.id.ll_home_top).setBackgroundResource(R.mipmap.bg_level_3)
        } else if (percent in 41..60) {
            requireView().findViewById<ImageView>(R.id.ll_home_top).setBackgroundResource(R.mipmap.bg_level_4)
        } else if (percent in 61..80) {
            requireView().findViewById<ImageView>(R.id.ll_home_top).setBackgroundResource(R.mipmap.bg_level_5)
        } else if (percent > 80) {
            requireView().findViewById<ImageView>(R.id.ll_home_top).setBackgroundResource(R.mipmap.bg_level_6)
        }
    }


    /**
     * The estimate assumes 10 minutes per percent, converted to hours: charging at 70% gives
     * (100-70)*10/60 = 5.0, shown as 5 hours 0 minutes, and running on battery at 45% gives
     * 45*10/60 = 7.5, shown as 7 hours 30 minutes.
     */
    fun updateChargeTip(connected: Boolean) {
        if (percent == -1) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (connected) {
                //充电中
                if (percent != 100) {
                    // At 100% both branches show the fixed full-charge text instead of an
                    // estimate.
                    requireView().findViewById<TextView>(R.id.tv_power_tip).text = formatHours((100 - percent) * 10f / 60)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_power_tip).text = "已充满"
                }
            } else {
                //使用中
                if (percent != 100) {
                    requireView().findViewById<TextView>(R.id.tv_power_tip).text = formatHours((percent) * 10f / 60)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_power_tip).text = "已充满"

                }
            }
        }
    }

    /**
     * The channel key arrives through a callback, and the request coroutine runs on the main
     * dispatcher, so the network call must suspend rather than block.
     */
    private fun loadGames() {
        AdHelper.getChannel(requireActivity()) { appKey ->
            gamesJob = CoroutineScope(Dispatchers.Main).launch {
                getRateList(appKey)
            }
        }

    }

    /**
     * Each request asks for 5 items of page pageNum, and the refresh indicator is stopped before
     * the response is checked, so it stops even when msg is not ok.
     */
    private suspend fun getRateList(appKey: String) {
        try {
            val map: MutableMap<String, Any> = HashMap()
            map["appkey"] = appKey
            map["pagenum"] = pageNum
            map["pagesize"] = 5
            val bean = ApiClient(3).service().getGames(map)
            if (pageNum == 1) {
                // The safe call on view lets a response that arrives after the view is destroyed
                // skip the UI update instead of throwing.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            } else {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            }
            if (bean.msg != "ok") return
            // A page shorter than 5 is taken as the last one: if page 2 returns 3 items, load-more
            // is switched off.
            if (bean.result.list!!.size < 5) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
            } else {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
            }
            if (pageNum == 1) {
                gameList = bean.result.list
                gameAdapter?.ㄖァ개ァ착ㄖ개착ァ(gameList)
            } else {
                gameList?.addAll(bean.result.list!!)
                gameAdapter?.ァァ개개개ㄖㄖ(gameList)
            }

            // The listener is set again after every page, and tapping tv_download removes that row
            // only once AdHelper.request calls back.
            gameAdapter?.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tv_download -> {
                        AdHelper.request(requireActivity()) {
                            gameAdapter?.removeAt(position)

                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Mirrors the success path so the indicator stops on failure too, and a failed page is
            // asked for again on the next load-more; only unknown-host, timeout and SSL handshake
            // errors show a toast, and all others are dropped silently.
            if (pageNum == 1) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            } else {
                pageNum -= 1
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            }
            if (e is UnknownHostException || e is TimeoutException || e is SSLHandshakeException) {
                ToastUtils.showMessage("请检查网络是否连接!")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Loads the first game page, since pageNum starts at 1, and requests the config entry under
     * version_message_info whose reply reaches handleVersionInfo.
     */
    override fun checkVersion() {
        loadGames()
        val request = ConfigRequest().apply {
            appSource = "app-source-placeholder"
            channelName = ChannelUtils.getChannel(requireActivity())
            configKey = "version_message_info"
        }
        viewModel.fetchConfig(request)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 999, the toast is shown while write-settings permission is still
        // denied, and permissionCallback is invoked only once it is granted.
        if (requestCode == 999) {
            if (!Settings.System.canWrite(AdManager.context)) {
                ToastUtils.show("此功能需要开启权限才可使用")
            } else {
                permissionCallback?.invoke()
            }
        }
    }

    /**
     * The whole and fractional parts are split: for 2.75, hours is 2 and minutes is
     * (0.75*60).toInt() = 45, giving 2 hours 45 minutes; abs keeps both parts unsigned.
     */
    private fun formatHours(hourOfDecimalForm: Float): String {
        val hours = hourOfDecimalForm.toInt()
        return "${abs(hours)}小时${abs(((hourOfDecimalForm - hours) * 60).toInt())}分钟"
    }

    override fun onResume() {
        super.onResume()
        // initView stores true under isFirst1, so the first onResume that reads it clears the flag
        // and shows the ad in fl_a_container once, and later resumes skip it until initView runs
        // again.
        if (SpUtils.getBoolean("isFirst1")) {
            SpUtils.put("isFirst1", false)
            requireActivity()?.let {
                AdHelper.show(it, requireView().findViewById(R.id.fl_a_container), 0)
            }
        }
    }
}
