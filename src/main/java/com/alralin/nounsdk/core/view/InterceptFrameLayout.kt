package com.alralin.nounsdk.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/** A FrameLayout that, while intercepting, takes its children's touches itself (its own click listener gets them). */
class InterceptFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var intercept = false

    fun setIntercept(intercept: Boolean) {
        this.intercept = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = intercept || super.onInterceptTouchEvent(ev)
}
