package common.utils.core.helper

import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils

object AnimationHelper {

    /** Fades the view in as the screen opens. */
    fun startEnterAnimation(activity: Activity, view: View) =
        view.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in))
}
