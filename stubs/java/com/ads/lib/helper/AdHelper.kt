// Stand-in for an ad SDK's helper: shows no ad and goes straight on to the callbacks.
package com.ads.lib.helper

import android.app.Activity
import android.view.ViewGroup
import lib.common.core.util.ChannelUtil

object AdHelper {

    fun start(activity: Activity, onDone: () -> Unit) = onDone()

    fun request(activity: Activity, onDone: () -> Unit) = onDone()

    fun show(activity: Activity, container: ViewGroup, type: Int) {}

    /** Passes the app's channel as the ad app key. */
    fun getChannel(activity: Activity, onKey: (String) -> Unit) = onKey(ChannelUtil.getChannel(activity))
}
