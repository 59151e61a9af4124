// Stand-in for an ad SDK's banner call: shows no ad.
package lib.ads.common.common

import android.view.ViewGroup

fun show(container: ViewGroup) {}
