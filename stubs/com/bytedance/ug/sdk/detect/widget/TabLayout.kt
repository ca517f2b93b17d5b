// Stand-in for the integration-check SDK (com.bytedance.ug.sdk.detect, outside code): its tab bar. Tabs share
// the width; the selected one is bold, and a strip under the tabs follows the pager, part way while it is dragged.
// A tapped tab goes to the callback.
package com.bytedance.ug.sdk.detect.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class TabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface OnSelectedCallBack {
        fun selected(position: Int)
    }

    private val tabs = mutableListOf<TextView>()
    private val stripPaint = Paint().apply { color = Color.rgb(230, 57, 70) }
    private var strip = -1f
    private var callBack: OnSelectedCallBack? = null

    fun addTab(index: Int, title: String) {
        val tab = TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setOnClickListener { callBack?.selected(index) }
        }
        tabs.add(index, tab)
        addView(tab, index, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    /** Shows the strip, under the first tab. */
    fun initStrip() = selectTab(0)

    fun selectTab(position: Int) = selectTab(position, 0f)

    fun selectTab(position: Int, offset: Float) {
        strip = position + offset
        tabs.forEachIndexed { i, tab -> tab.typeface = if (i == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT }
        invalidate()
    }

    fun setOnSelectedCallBack(callBack: OnSelectedCallBack?) {
        this.callBack = callBack
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (strip < 0 || tabs.isEmpty()) return
        val w = width.toFloat() / tabs.size
        canvas.drawRect(strip * w, height - 6f, (strip + 1) * w, height.toFloat(), stripPaint)
    }
}
