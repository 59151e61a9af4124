/*
 * Logs an analytics event, then opens the feedback screen from the fragment's host activity
 * whenever this function object is invoked.
 */
package com.quariria.nvbsjd.jdhanx.feedback

import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity

class FeedbackLauncher(
    private val fiveTabFragment: FiveTabFragment
) : () -> Unit {

    override fun invoke() {
        MobclickAgent.onEvent(fiveTabFragment.requireActivity(), "yjfk")
        
        fiveTabFragment.requireActivity().startActivity<FeedbackActivity>()
    }
}
