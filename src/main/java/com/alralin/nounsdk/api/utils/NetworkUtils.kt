/*
 * Reports connectivity from ConnectivityManager's active network, and counts a null context or
 * missing service as offline.
 */
package com.alralin.nounsdk.api.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /** True when the device has a connected network. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isActive(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // A null active network counts as not connected.
        return cm.activeNetworkInfo?.isConnected == true
    }
}
