/*
 * Sends an API result as a "popup_api_result" monitor event through LuckyCatConfigManager, with
 * the code converted to text, the message in the category map, and status fixed at 0.
 */
package com.alralin.nounsdk.proguard.redpacket2

import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager

internal object EventReporter {

    fun reportResult(code: Int, msg: String) {
        val category = HashMap<String, String>().apply {
            put("code", "$code")
            put("msg", msg)
        }
        val monitorEvent = MonitorEvent().apply {
            serviceName = "popup_api_result"
            status = 0
            this.category = category
        }
        LuckyCatConfigManager.getInstance().onMonitorEvent(monitorEvent)
    }

}
