/*
 * Runs the power-save screen as a two-phase animation and then hands off to OptimizeResultActivity
 * with from_statu 3. If the stored battery_time is less than five minutes old, initView redirects
 * at once. Otherwise it plays the first Lottie animation with a 0 to 100% counter over 3 s. When
 * the counter ends, startCoolingAnimation plays a second animation and starts the 3 s timer, whose
 * onFinish opens the result page and closes this one. initData records the run time and posts an
 * EventBus message.
 */
package com.quariria.nvbsjd.jdhanx.ytueas

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.gfhbd.hasjdj.pdojks.EventMessage
import com.gm.powersave.storms.R
import com.gyf.immersionbar.ImmersionBar
import com.hmmmkz.asidha.wwueiod.NumberCountView
import com.umeng.analytics.MobclickAgent
import com.quariria.nvbsjd.jdhanx.bcvajs.BaseActivity
import java.util.Date
import org.greenrobot.eventbus.EventBus
import common.utils.core.helper.AnimationHelper
import common.utils.core.helper.SpUtils
import common.thread.core.helper.ThreadUtils

/**
 * 省电页面
 *
 */
class PowerSaveActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_battery_opt
    }

    /**
     * Back is consumed here and onBackPressed is empty, so the user cannot leave while the
     * animations run.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when(event.keyCode){
            KeyEvent.KEYCODE_BACK -> true
            else -> super.dispatchKeyEvent(event)
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()
    }

    override fun initData() {
        // Only a real saving run is stored: the shortcut in initView has already finished.
        if (!isFinishing) SpUtils.getInstance().putLong("battery_time", Date().time)
        // Posts an EventMessage keyed "notifi" to the default EventBus whenever initData runs,
        // whether or not the page is finishing.
        EventBus.getDefault()
                .post(EventMessage.getInstance("notifi"))
    }

    override fun onBackPressed() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "yjsdw_battery")
        // This is the time in milliseconds since the last stored run. The limit 5 * 60 * 1000 is
        // 300000 ms, so a run stored 120000 ms ago takes the shortcut.
        var interval = Date().time - SpUtils.getInstance().getLong("battery_time")
        // 五分钟内已省电过，直接进入结果页
        if(interval < 5 * 60 * 1000){
            // Assigns the activity's own intent property, replacing the one it was started with,
            // before launching the result page in its power-save case.
            intent = Intent(this, OptimizeResultActivity::class.java)
            intent.putExtra("from_statu", 3)
            startActivity(intent)
            timer.cancel()
            finish()
        }else{
            val ly: RelativeLayout = findViewById(R.id.rl_battery)
            AnimationHelper.startEnterAnimation(this, ly)
            findViewById<LottieAnimationView>(R.id.iv_battery_opt).setAnimation("cqsdsm.json")
            findViewById<LottieAnimationView>(R.id.iv_battery_opt).playAnimation()
            findViewById<NumberCountView>(R.id.tv_per).setDuration(3 * 1000)
            findViewById<NumberCountView>(R.id.tv_per).setRange("0", "100")
            findViewById<NumberCountView>(R.id.tv_per).setPostfixString("%")
            // When the 3 s count from 0 to 100% ends, the second phase begins.
            findViewById<NumberCountView>(R.id.tv_per).setOnEndLisenter {
                startCoolingAnimation()
            }
        }
    }

    /**
     * In the second phase, the percentage and its text are hidden and the Lottie asset is swapped.
     * The timer is started first, and its onFinish opens the result page.
     */
    private fun startCoolingAnimation(){
        if(isFinishing){
            return
        }
        timer.start()
        findViewById<NumberCountView>(R.id.tv_per).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_battery_text2).visibility = View.INVISIBLE
        findViewById<LottieAnimationView>(R.id.iv_battery_opt).setAnimation("cqsdql.json")
        findViewById<LottieAnimationView>(R.id.iv_battery_opt).playAnimation()
    }

    /**
     * Built when the activity is constructed, so it already exists when initView cancels or starts
     * it. It runs 3000 ms in total with 1000 ms ticks that do nothing.
     */
    val timer = object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            // Stops a page that is already closing from opening the result page.
            if(isFinishing){
                return
            }
            ThreadUtils.runOnActivity(this@PowerSaveActivity) {
                val intent = Intent(this@PowerSaveActivity, OptimizeResultActivity::class.java)
                intent.putExtra("from_statu", 3)
                this@PowerSaveActivity.startActivity(intent)
                this@PowerSaveActivity.finish()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }
}
