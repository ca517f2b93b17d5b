package com.alralin.nounsdk.proguard.util

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object ViewUtils {
    /**
     * Widens the view's touch area by the given pixels on each side, through a TouchDelegate on its
     * parent once the view is laid out.
     */
    @JvmStatic
    fun expandTouchArea(view: View?, top: Int, bottom: Int, left: Int, right: Int) {
        val parent = view?.parent as? View ?: return
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            rect.top -= top
            rect.bottom += bottom
            rect.left -= left
            rect.right += right
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }
}
