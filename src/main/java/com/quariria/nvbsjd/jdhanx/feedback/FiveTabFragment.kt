/*
 * Inflates the mine layout. Each tap on tv_feedback builds a FeedbackLauncher for this fragment
 * and invokes it.
 */
package com.quariria.nvbsjd.jdhanx.feedback

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.gm.powersave.storms.R

/** The mine tab, with the feedback entry. */
class FiveTabFragment : Fragment(R.layout.fragment_mine) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_feedback).setOnClickListener { FeedbackLauncher(this)() }
    }
}
