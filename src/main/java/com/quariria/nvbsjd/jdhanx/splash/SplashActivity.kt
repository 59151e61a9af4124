/*
 * Shows a splash screen that waits for privacy consent and then forwards to the main screen after
 * a fixed delay. initData first fills AgreementStore with agreement links. One channel gets fixed
 * links, and every other channel gets links fetched in the background. It then either starts the
 * timer directly or shows the consent dialog, whose agree path records consent and initializes the
 * ad SDK before starting the timer. The handler and its runnable are shared state, and onDestroy
 * clears them so the delayed jump cannot fire after the activity is gone.
 */
package com.quariria.nvbsjd.jdhanx.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import com.quariria.nvbsjd.jdhanx.MainActivity
import com.app.client.ui.R
import com.app.client.ui.base.BaseActivity
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.sdk.ads.core.AdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.common.core.util.AgreementStore
import lib.common.core.util.ChannelUtil
import lib.common.core.util.EventLogger
import lib.net.core.api.ProtocolService
import lib.privacy.data.local.PrivacyPrefs
import lib.ui.core.widget.dialog.PrivacyDialog
import lib.ui.core.widget.dialog.PrivacyDialog.PrivacyCallback

class SplashActivity : BaseActivity() {

    private val handler = Handler()
    /**
     * Tab index read from the launching intent in startSplashTimer and passed on to MainActivity.
     */
    private var pageIndex = 0
    /**
     * Posted with a 3000 ms delay by startSplashTimer; goMain ends by finishing this activity.
     */
    private val goMainRunnable = Runnable {
        goMain()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initViews() {}

    override fun initData(savedInstanceState: Bundle?) {
        // 预先加载协议地址
        loadAgreements()
        // When consent was given on an earlier launch, the dialog and the initSdk call are both
        // skipped; in this class only the agree path calls initSdk.
        if (PrivacyPrefs.isAgreed()) {
            startSplashTimer()
        } else {
            PrivacyDialog.show(this, object : PrivacyCallback {
                override fun onAgree() {
                    PrivacyPrefs.setAgreed(true)
                    initSdk()
                    startSplashTimer()
                }
                override fun onDisagree() {
                    // Declining closes the splash without ever starting the main screen.
                    finish()
                }
            })
        }
    }

    private fun fetchAccount() {
        KeyInfro.getAcccount("YOUR_APP_ID", false, "acmesoft", object : AccountCallBack() {
            override fun jishuInfro(key: String?) {
                // A null or empty key is not written to the store.
                if (!key.isNullOrEmpty()) {
                    AgreementStore.put("jisu_ak", key)
                }
            }
        })
    }

    private fun startSplashTimer() {
        fetchAccount()
        // Defaults to 0 when the launching intent carries no index extra.
        pageIndex = intent.getIntExtra("index", 0)
        handler.postDelayed(goMainRunnable, 3000)
    }

    private fun goMain() {
        EventLogger.log("splash", "goMain")
        startMainActivity(pageIndex)
    }

    private fun initSdk() {
        AdManager.getInstance().init()
    }

    private fun loadAgreements() {
        // 百度渠道走固定协议链接
        if (ChannelUtil.getChannel(this) == "baidu") {
            AgreementStore.put("privacy_agreement", "https://h5.acmesoft.example/protocol-config/YOUR_APP_ID/0d490874a50349f28a8acf6c8a55342a.html")
            AgreementStore.put("user_agreement", "https://h5.acmesoft.example/protocol-config/YOUR_APP_ID/027772c9e19e448eacf8a5496c93d716.html")
            AgreementStore.put("sdk_list_agreement", "https://h5.acmesoft.example/protocol-config/YOUR_APP_ID/422d7ea39afe448898c771c2d5652ef5.html")
            AgreementStore.put("detailed_list_agreement", "https://h5.acmesoft.example/protocol-config/YOUR_APP_ID/30e43258fc7541edb9b37721a28d9364.html")
            return
        }
        // The fetch runs on the IO dispatcher and is not awaited, so the splash timer can fire
        // before any link is stored.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val api = ProtocolService(2).createApi()
                val resp = api.fetchProtocols()
                val list = resp.data
                // Only a 200 code with a non-null list is used; any other response, or a thrown
                // exception, stores nothing.
                if (resp.code == 200 && list != null) {
                    // Protocol types 1, 2, 7 and 8 map to the four agreement keys. Null items and
                    // other types are skipped, and a later item of the same type overwrites an
                    // earlier one.
                    for (item in list) {
                        if (item != null && item.protocolType == 1) AgreementStore.put("privacy_agreement", item.protocolUrl)
                        if (item != null && item.protocolType == 2) AgreementStore.put("user_agreement", item.protocolUrl)
                        if (item != null && item.protocolType == 7) AgreementStore.put("sdk_list_agreement", item.protocolUrl)
                        if (item != null && item.protocolType == 8) AgreementStore.put("detailed_list_agreement", item.protocolUrl)
                    }
                }
            } catch (e: Exception) {}
        }
    }

    private fun startMainActivity(pageIndex: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", pageIndex)
        intent.putExtra("fromTag", 1)
        // If MainActivity is already in the task, the activities above it are cleared instead of a
        // new one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing removes the splash from the back stack, so pressing back on the main screen
        // does not return here.
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 启动页屏蔽返回键
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending goMainRunnable so a destroyed splash never launches MainActivity.
        handler.removeCallbacksAndMessages(null)
    }
}
