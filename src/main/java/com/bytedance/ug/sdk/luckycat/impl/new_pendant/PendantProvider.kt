/*
 * Lets a pendant supply its name, status and extra log fields, and PendantHelper turns these into
 * widget click and show events through LogHelper. The JvmStatic helpers can be called from Java as
 * static methods. The default helpers ignore their argument and return normal and null.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant

import android.view.View
import com.alralin.nounsdk.proguard.common.ViewExposureHelper as ViewVisibilityHelper
import org.json.JSONObject

interface PendantProvider {
    fun getPendantStatus(): LogHelper.WidgetStatus
    fun getPendantName(): String
    fun getPendantLogExtra(): JSONObject?

    object PendantHelper {
        @JvmStatic
        fun defaultStatus(pendant: PendantProvider) = LogHelper.WidgetStatus.normal

        @JvmStatic
        fun defaultLogExtra(pendant: PendantProvider): JSONObject? = null

        @JvmStatic
        fun logClick(pendant: PendantProvider) {
            LogHelper.reportClick(
                pendant.getPendantName(),
                pendant.getPendantStatus(),
                pendant.getPendantLogExtra()
            )
        }

        @JvmStatic
        fun attachShowLog(pendant: PendantProvider, view: View) {
            // Name, status and extra are read when the show callback runs, not when it is
            // attached.
            ViewVisibilityHelper.onShow(view) {
                LogHelper.reportShow(
                    pendant.getPendantName(),
                    pendant.getPendantStatus(),
                    pendant.getPendantLogExtra()
                )
            }
        }
    }
}
