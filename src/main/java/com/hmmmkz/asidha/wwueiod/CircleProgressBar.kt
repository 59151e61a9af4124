/*
 * Draws a grey full ring, then a green arc over it starting at the top. setProgress stores the
 * percent and invalidate asks for a redraw with it.
 */
package com.hmmmkz.asidha.wwueiod

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled clockwise from the top to the given percent. */
class CircleProgressBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 12 dp turned into pixels by screen density, for example 36 px at density 3.
        strokeWidth = 12 * resources.displayMetrics.density
    }
    private val bounds = RectF()

    fun setProgress(percent: Int) {
        progress = percent
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the view's bounds.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawArc(bounds, 0f, 360f, false, paint)
        paint.color = Color.rgb(0x2E, 0x7D, 0x32)
        // 3.6 degrees per percent: 25 sweeps 90 degrees, from -90 (twelve o'clock) to 0 (three
        // o'clock).
        canvas.drawArc(bounds, -90f, progress * 3.6f, false, paint)
    }
}
