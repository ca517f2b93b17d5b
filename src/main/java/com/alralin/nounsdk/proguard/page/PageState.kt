package com.alralin.nounsdk.proguard.page

import android.view.View

/** The state of the web page that a bridge call comes from: attached to a window, and visible (1) or not (0). */
class PageState(private val page: View) {
    fun isAttached(): Boolean = page.isAttachedToWindow

    val visibility: Int
        get() = if (page.isShown) 1 else 0
}
