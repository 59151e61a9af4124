// Stand-in for an ad SDK's helper: shows no ad and goes straight on to the callback.
package lib.ads.base.util

import android.app.Activity
import android.view.ViewGroup

object AdHelper {

    fun loadBanner(activity: Activity, container: ViewGroup) {}

    fun showInterstitial(activity: Activity, onClosed: () -> Unit) = onClosed()
}
