/*
 * Animates its text through whole numbers with a ValueAnimator. The duration, suffix and end
 * listener must be set before setRange, which reads them when it builds and starts the animator.
 */
package com.hmmmkz.asidha.wwueiod

import android.animation.AnimatorListenerAdapter
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Counts from the start of its range to the end over the duration, then calls the end listener. */
class NumberCountView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var duration = 1000L
    private var postfix = ""
    private var onEnd: (() -> Unit)? = null

    fun setDuration(millis: Int) {
        duration = millis.toLong()
    }

    fun setPostfixString(text: String) {
        postfix = text
    }

    fun setOnEndLisenter(listener: () -> Unit) {
        onEnd = listener
    }

    fun setRange(start: String, end: String) {
        // toInt throws NumberFormatException for text that isn't a whole number, such as "12.5".
        ValueAnimator.ofInt(start.toInt(), end.toInt()).apply {
            duration = this@NumberCountView.duration
            // Each frame shows the current value followed by the suffix; for example, 37 with "%"
            // shows "37%".
            addUpdateListener { text = "${it.animatedValue}$postfix" }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                }
            })
            start()
        }
    }
}
