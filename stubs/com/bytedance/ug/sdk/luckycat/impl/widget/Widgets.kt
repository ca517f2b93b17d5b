// Stand-in for the LuckyCat SDK (outside code): two small widgets of its dialogs and pendants. CountDownView is the
// dialog's close mark; RedReflectView draws a light band that sweeps across its rounded area as its progress goes
// from 0 to 1 (setProgres, sic).
package com.bytedance.ug.sdk.luckycat.impl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

class CountDownView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)

class RedReflectView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(90, 255, 255, 255) }
    private val clip = Path()
    private var radius = 0f
    private var progress = 0f

    fun setRoundRadius(radius: Float) { this.radius = radius; invalidate() }

    fun setProgres(progress: Float) { this.progress = progress }

    override fun onDraw(canvas: Canvas) {
        if (progress <= 0f || progress >= 1f) return
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        val x = (width + height) * progress - height
        canvas.drawRect(x, 0f, x + height / 2f, height.toFloat(), paint)
        canvas.restore()
    }
}
