/*
 * Receives the loaded pendant views together with their refreshables in one call, as two separate
 * lists.
 */
package com.alralin.nounsdk.proguard.config

import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

interface PendantRefreshCallback {
    fun onPendantsLoaded(pendants: List<IPendantView>, refreshables: List<IRefreshable>)
}
