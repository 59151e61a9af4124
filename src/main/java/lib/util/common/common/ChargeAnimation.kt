/*
 * Starts an endless scale pulse on an icon and forwards its taps to a callback.
 */
package lib.util.common.common

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView

object ChargeAnimation {

    interface ClickCallback {
        fun onClick()
    }

    /** Pulses the icon without end and hands its clicks to the callback. */
    fun bind(imageView: ImageView, callback: ClickCallback) {
        // Scales from 100% to 110% about the view's centre. With REVERSE, each 800 ms grow is
        // followed by an 800 ms shrink, giving a 1600 ms pulse.
        imageView.startAnimation(
            ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 800
                repeatCount = Animation.INFINITE
                repeatMode = Animation.REVERSE
            }
        )
        // Replaces any click listener already set on the view.
        imageView.setOnClickListener { callback.onClick() }
    }
}
