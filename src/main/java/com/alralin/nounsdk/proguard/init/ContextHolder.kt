/*
 * Caches a Context fetched lazily from AppContextHolder; while that returns null, each call asks
 * again until a non-null value is stored.
 */
package com.alralin.nounsdk.proguard.init

import android.annotation.SuppressLint
import android.content.Context
import com.alralin.nounsdk.proguard.util.AppContextHolder

@SuppressLint("StaticFieldLeak")
object ContextHolder {
    private var context: Context? = null
    fun getContext(): Context? {
        if (this.context == null) {
            this.context = AppContextHolder.getContext()
        }
        return this.context
    }
}
