/*
 * Draws a ring: a full light-grey track, then a red arc from the top that sweeps clockwise by
 * progress's share of max. Each setter stores its value and invalidates the view, so the next
 * onDraw uses it.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The timer pendant's ring: a grey track with a red arc for progress out of the max. */
class CircleProgress(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 6f }
    private var max = 100
    private var progress = 0f
    private val box = RectF()

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    fun setMaxProgress(max: Int) {
        this.max = max
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The box is inset 3 px, half the 6 px stroke, so the centred stroke stays inside the
        // view.
        box.set(3f, 3f, width - 3f, height - 3f)
        paint.color = Color.LTGRAY
        canvas.drawArc(box, 0f, 360f, false, paint)
        paint.color = Color.rgb(238, 52, 42)
        // Sweep = 360 × progress / max, with max raised to at least 1 so zero cannot divide. For
        // example, 25 of 100 sweeps 90°.
        canvas.drawArc(box, -90f, 360f * progress / max.coerceAtLeast(1), false, paint)
    }
}
