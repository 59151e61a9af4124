/*
 * Shows the result page after an optimization run and offers the other features as follow-up rows.
 * initView reads the from_statu extra to set the header texts. It then builds the list of feature
 * ids from the stored finishitemIds value, or falls back to the known ids without the current one.
 * It feeds those ids to ResultAdapter as ResultItem rows and writes the list back. Tapping a row's
 * go button in onItemClicked opens the screen for that id and closes this page.
 */
package com.quariria.nvbsjd.jdhanx.ytueas

import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gfhbd.hasjdj.pdojks.ResultItem
import com.gm.powersave.storms.R
import com.gyf.immersionbar.ImmersionBar
import com.mfnks.dkfjd.qhaush.ResultAdapter
import com.quariria.nvbsjd.jdhanx.bcvajs.BaseActivity
import common.battery.core.helper.BatteryInfo
import common.utils.core.helper.AnimationHelper
import common.utils.core.helper.SpUtils
import org.jetbrains.anko.startActivity

/**
 * 优化结果页面
 *
 */
class OptimizeResultActivity : BaseActivity() {

    /**
     * Created in initView with an empty list and filled there by setNewData, so it is null until
     * initView has run.
     */
    private var adapter: ResultAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_optimize_result
    }

    /**
     * The back key closes the page and is consumed, so super never handles it. Every other key
     * passes through unchanged.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                return true
            }
            else -> super.dispatchKeyEvent(event)
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Asks for light status bar icons on top of whatever super.initImmersionBar set up.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()
    }


    override fun initView(savedInstanceState: Bundle?) {
        val ly: RelativeLayout = findViewById(R.id.rl_com_title)
        AnimationHelper.startEnterAnimation(this, ly)
        SpUtils.getInstance().put("count", 0)
        // This extra selects the texts below and which feature is left out of the list. The
        // default 1, like any value other than 2, 3 or 11, leaves the layout's own texts in place.
        val fromStatu: Int = intent.getIntExtra("from_statu", 1)
        when (fromStatu) {
            2 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "手机加速"
                findViewById<TextView>(R.id.tv_finish_context).text = "加速完成"
                findViewById<TextView>(R.id.tv_style_ok).text = "已为您成功加速20%"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "一键省电"
                findViewById<TextView>(R.id.tv_finish_context).text = "优化完成"
                findViewById<TextView>(R.id.tv_style_ok).text = Html.fromHtml("续航时间已延长<font color='#FFDD56'>30</font>分钟")
            }
            11 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "电池降温"
                findViewById<TextView>(R.id.tv_finish_context).text = "降温完成"
                findViewById<TextView>(R.id.tv_style_ok).text = "当前电池温度" + BatteryInfo.getInstance().temperature + "°C"
            }
        }

        val llm: LinearLayoutManager = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = llm
        adapter = ResultAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recycle_view).adapter = adapter
        adapter!!.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            onItemClicked(adapter, view, position)
        }

        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener { v: View ->
            onBackClicked(v)
        }
        // Holds a comma-joined list of feature ids, and an empty or missing value gives an empty
        // list.
        var finishIdStrings = SpUtils.getInstance().getString("finishitemIds", "")
        var finishids: MutableList<String> = if (finishIdStrings.isNullOrEmpty()) arrayListOf() else finishIdStrings.split(",") as MutableList<String>
        var resultItems: ArrayList<ResultItem> = ArrayList<ResultItem>()
        // 推荐列表不足时，展示除当前功能外的其它功能
        if (finishids.size < 4) {
            // With fewer than four stored ids, the list is replaced by the three known ids minus
            // the current one: from_statu 3 gives [2, 11], and 1 keeps all three. The list written
            // back below then has at most three entries.
            finishids = mutableListOf<String>("2", "3", "11")
            if (finishids.contains("" + fromStatu)) {
                finishids.remove("" + fromStatu)
            }
        }
        for (i in finishids) {
            // Each id becomes a ResultItem built with 2. toInt throws NumberFormatException if a
            // stored entry is not a number.
            var obj = ResultItem(2)
            obj.setItemId(i.toInt())
            resultItems.add(obj)
        }
        adapter?.setNewData(resultItems)

        // Joins the ids with commas and no leading separator, so [2, 11] is stored as "2,11" and
        // split again on the next visit.
        var idsString = ""
        for (i in finishids) {
            idsString = if (idsString.isEmpty()) {
                "$idsString$i"
            } else {
                "$idsString,$i"
            }
        }
        SpUtils.getInstance().putString("finishitemIds", idsString)
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    /**
     * 完成结果item点击事件
     */
    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row is read from the adapter passed to the listener, so position must index that
        // adapter's current data.
        val resultItem: ResultItem = adapter.data[position] as ResultItem
        // Only the go button reacts, and only ids 2, 3 and 11 lead anywhere. The target screen
        // starts first and this page then finishes.
        if (view.id == R.id.tv_result_go) {
            // Ignores taps that arrive after the page has begun closing, so no second screen is
            // launched.
            if (isFinishing) {
                return
            }
            when (resultItem.itemId) {
                2 -> {
                    startActivity<PhoneBoostActivity>()
                    finish()
                }
                3 -> {
                    startActivity<PowerSaveActivity>()
                    finish()
                }
                11 -> {
                    startActivity<BatteryCoolingActivity>()
                    finish()
                }
            }
        }
    }

    override fun initData() {

    }
}
