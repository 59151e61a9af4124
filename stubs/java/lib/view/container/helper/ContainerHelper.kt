// Stand-in for an ad SDK's container helper: shows no ad.
package lib.view.container.helper

import android.view.ViewGroup

fun showInContainer(container: ViewGroup) {}
