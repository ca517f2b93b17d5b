/*
 * Sends widget click and show events by adding widget_name and widget_status to the caller's extra
 * JSON, or to a new object when that is null.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant

import android.support.annotation.Keep
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONObject

object LogHelper {

    @Keep
    enum class WidgetStatus {
        ongoing, receive, done, normal
    }

    fun reportClick(name: String, status: WidgetStatus, logExtra: JSONObject?) {
        // A non-null logExtra is changed in place, and any existing widget_name or widget_status
        // keys are overwritten.
        val extra: JSONObject = logExtra ?: JSONObject()
        extra.put("widget_name", name)
        extra.put("widget_status", status.name)
        LuckyCatConfigManager.getInstance().onEvent("widget_click", extra)
    }

    fun reportShow(name: String, status: WidgetStatus, logExtra: JSONObject?) {
        val extra: JSONObject = logExtra ?: JSONObject()
        extra.put("widget_name", name)
        extra.put("widget_status", status.name)
        LuckyCatConfigManager.getInstance().onEvent("widget_show", extra)
    }
}
