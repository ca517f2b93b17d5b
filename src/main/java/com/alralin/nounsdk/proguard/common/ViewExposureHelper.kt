package com.alralin.nounsdk.proguard.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs an action once, at the first draw in which the view is shown with some part on screen.
 * PendantProvider calls it as ViewVisibilityHelper.onShow.
 */
object ViewExposureHelper {
    fun doOnExposure(view: View, action: () -> Unit) {
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (view.isShown && view.getGlobalVisibleRect(Rect())) {
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    action()
                }
                return true
            }
        })
    }

    fun onShow(view: View, action: () -> Unit) = doOnExposure(view, action)
}
