/*
 * Hosts four bottom tabs that swap fragments inside the container R.id.fl. Each tab's fragment is
 * made the first time it is shown and then kept, so a later click hides every tab fragment and
 * shows the chosen one in the same transaction. The isSelected flag of each tab's LinearLayout
 * records which tab is current: click handlers return early when their tab is already selected,
 * and resetTabStyles clears every flag before the new tab is marked. initView must take back
 * restored fragments and create homeFragment before it calls showDefaultTab.
 */
package com.quariria.nvbsjd.jdhanx

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.gm.powersave.storms.R
import com.gyf.immersionbar.ImmersionBar
import com.quariria.nvbsjd.jdhanx.askdja.ThreeTabFragment
import com.quariria.nvbsjd.jdhanx.bcvajs.BaseActivity
import com.quariria.nvbsjd.jdhanx.feedback.FiveTabFragment
import com.quariria.nvbsjd.jdhanx.ytueas.BatteryHomeFragment
import com.quariria.nvbsjd.jdhanx.ytueas.WaterFragment

class MainActivity : BaseActivity() {
    /**
     * The four tab fragments stay null until first shown or restored, then are reused for the
     * activity's life, so a hidden tab keeps its state instead of being rebuilt.
     */
    var homeFragment: BatteryHomeFragment? = null

    var threeTabFragment: ThreeTabFragment? = null

    var fiveTabFragment: FiveTabFragment? = null

    var twoTabFragment: WaterFragment? = null

    private val mainHandler = Handler()

    // Time of the last back press, used for the press-twice-to-exit check
    var lastBackPressTime: Long = 0

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initData() {

    }

    /**
     * Order matters: the status bar is set up, restored fragments are matched to their fields, the
     * home fragment is ensured, the default tab is shown, and only then are the click listeners
     * attached.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true) 
            .navigationBarColor(R.color.nav_bar) 
            .init()

        // After a rotation or a process restore the fragment manager has added the tab fragments
        // again: the fields take them back, so that none is added twice.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is BatteryHomeFragment -> homeFragment = it
                is WaterFragment -> twoTabFragment = it
                is ThreeTabFragment -> threeTabFragment = it
                is FiveTabFragment -> fiveTabFragment = it
            }
        }
        // Only the home tab is created here; the other tabs stay null unless restored, so their
        // fragments are not built until their tab is first clicked.
        if (homeFragment == null) {
            homeFragment = BatteryHomeFragment()
        }
        // homeFragment must be non-null before this call, because showDefaultTab adds or shows it
        // with a non-null assertion.
        showDefaultTab()
        // Each listener passes this activity as the activity argument, so the handlers change this
        // instance's fields and views.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener { v -> onTabOneClicked(this, v) }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener { v -> onTabTwoClicked(this, v) }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener { v -> onTabThreeClicked(this, v) }
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener { v -> onTabFiveClicked(this, v) }

   }


    fun showDefaultTab() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true) 
            .init()

        // A home fragment restored by the fragment manager is shown again, not added a second
        // time, and the other restored tabs are hidden. Otherwise no other tab has been added yet.
        val transaction = supportFragmentManager.beginTransaction()
        // On a fresh start homeFragment was just constructed, isAdded is false and it is added;
        // after a restore it is already attached, so it is only shown.
        if (homeFragment!!.isAdded) {
            hideAllFragments(transaction)
            transaction.show(homeFragment!!)
        } else {
            transaction.add(R.id.fl, homeFragment!!)
        }
        transaction.commit()

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_selected))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_selected)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    /**
     * Queues a hide for each tab fragment that exists and skips null fields, so it can run before
     * any tab is created. Hiding keeps a fragment's views and state, unlike removing it.
     */
    fun hideAllFragments(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (twoTabFragment != null) {
            transaction.hide(twoTabFragment!!)
        }
        if (threeTabFragment != null) {
            transaction.hide(threeTabFragment!!)
        }
        if (fiveTabFragment != null) {
            transaction.hide(fiveTabFragment!!)
        }
    }

    /**
     * Every click handler calls this and then restyles only its own tab, so after a click only
     * that tab is marked selected.
     */
    fun resetTabStyles() {
    
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false

   
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_normal))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_normal))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_normal))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.tab_normal))

       
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_water)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_tools)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.ic_tab_mine)
    }

    /**
     * The isSelected guard makes a tap on the current tab do nothing, so no empty transaction is
     * committed. Hiding the old tab and showing the new one are queued in one transaction, so both
     * apply together.
     */
    fun onTabOneClicked(activity: MainActivity, v: View?) {
        if (activity.findViewById<LinearLayout>(R.id.ll_one)!!.isSelected) {
            return
        }

        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        activity.hideAllFragments(fragmentTransaction)
        activity.resetTabStyles()

        // Records a "home" event with the Umeng analytics SDK; none of the other tab handlers
        // report an event.
        com.umeng.analytics.MobclickAgent.onEvent(activity, "home")

        ImmersionBar.with(activity)
            .statusBarDarkFont(true) 
            .init()

        // The first visit creates and adds the fragment; later visits show the kept instance,
        // which hideAllFragments has just queued for hiding, so the show in the same transaction
        // leaves it visible.
        if (activity.homeFragment == null) {
            activity.homeFragment = BatteryHomeFragment()
            fragmentTransaction.add(R.id.fl, activity.homeFragment!!)
        } else {
            fragmentTransaction.show(activity.homeFragment!!)
        }

        activity.findViewById<TextView>(R.id.tv_one).setTextColor(activity.resources.getColor(R.color.tab_selected))
        activity.findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_selected)
        activity.findViewById<LinearLayout>(R.id.ll_one).isSelected = true

        // commit only schedules the transaction to run later on the main thread, while the tab
        // styles above change at once.
        fragmentTransaction.commit()
    }

    /**
     * Same steps as onTabOneClicked, for the third tab and its tools icon, without an analytics
     * event.
     */
    fun onTabThreeClicked(activity: MainActivity, v: View?) {
        if (activity.findViewById<LinearLayout>(R.id.ll_three)!!.isSelected) {
            return
        }

        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        activity.hideAllFragments(fragmentTransaction)
        activity.resetTabStyles()

        ImmersionBar.with(activity)
            .statusBarDarkFont(true) 
            .init()

        if (activity.threeTabFragment == null) {
            activity.threeTabFragment = ThreeTabFragment()
            fragmentTransaction.add(R.id.fl, activity.threeTabFragment!!)
        } else {
            fragmentTransaction.show(activity.threeTabFragment!!)
        }


        activity.findViewById<TextView>(R.id.tv_three).setTextColor(activity.resources.getColor(R.color.tab_selected))
        activity.findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_tools_selected)
        activity.findViewById<LinearLayout>(R.id.ll_three).isSelected = true

        fragmentTransaction.commit()
    }

    /**
     * Same steps as onTabOneClicked, for the fifth tab and its mine icon, without an analytics
     * event.
     */
    fun onTabFiveClicked(activity: MainActivity, v: View?) {
        if (activity.findViewById<LinearLayout>(R.id.ll_five)!!.isSelected) {
            return
        }

        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        activity.hideAllFragments(fragmentTransaction)
        activity.resetTabStyles()

        ImmersionBar.with(activity)
            .statusBarDarkFont(true) 
            .init()

        if (activity.fiveTabFragment == null) {
            activity.fiveTabFragment = FiveTabFragment()
            fragmentTransaction.add(R.id.fl, activity.fiveTabFragment!!)
        } else {
            fragmentTransaction.show(activity.fiveTabFragment!!)
        }


        activity.findViewById<TextView>(R.id.tv_five).setTextColor(activity.resources.getColor(R.color.tab_selected))
        activity.findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.ic_tab_mine_selected)
        activity.findViewById<LinearLayout>(R.id.ll_five).isSelected = true

        fragmentTransaction.commit()
    }

    /**
     * Same steps as onTabOneClicked, for the second tab and its water icon, without an analytics
     * event.
     */
    fun onTabTwoClicked(activity: MainActivity, v: View?) {
        if (activity.findViewById<LinearLayout>(R.id.ll_two)!!.isSelected) {
            return
        }

        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        activity.hideAllFragments(fragmentTransaction)
        activity.resetTabStyles()

        ImmersionBar.with(activity)
            .statusBarDarkFont(true) 
            .init()

        if (activity.twoTabFragment == null) {
            activity.twoTabFragment = WaterFragment()
            fragmentTransaction.add(R.id.fl, activity.twoTabFragment!!)
        } else {
            fragmentTransaction.show(activity.twoTabFragment!!)
        }


        activity.findViewById<TextView>(R.id.tv_two).setTextColor(activity.resources.getColor(R.color.tab_selected))
        activity.findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_water_selected)
        activity.findViewById<LinearLayout>(R.id.ll_two).isSelected = true

        fragmentTransaction.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Replaces the default back action with a two-press exit. With lastBackPressTime 0, a press at
     * 10000 ms gives a gap of 10000, above 2000, so the toast shows and 10000 is stored; a press
     * at 11500 gives 1500 and finishes. A gap of exactly 2000 also finishes, because the test is
     * strictly greater.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish() 
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }
}
