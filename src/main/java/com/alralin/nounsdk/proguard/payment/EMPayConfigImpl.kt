/*
 * Supplies the EMPay SDK with its settings: the app id, the device and install ids from
 * AppLogProxy, and the order endpoint paths. It also gives the host from NetworkClient and a new
 * EMPayNetWork for its requests. Event reports are forwarded to EventTracker.
 */
package com.alralin.nounsdk.proguard.payment

import android.util.Pair
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.alralin.empay.EMPayConfig
import com.alralin.empay.IEMNetWork
import com.alralin.nounsdk.proguard.util.EventTracker
import com.alralin.nounsdk.proguard.feedback.NetworkClient
import org.json.JSONObject

internal class EMPayConfigImpl : EMPayConfig {
    override fun onEventSender(eventName: String?, params: JSONObject?) {
        // Events with a null name are dropped, and the params, which may be null, are passed on
        // unchanged.
        eventName?.let { it -> EventTracker.track(it, params) }
    }

    override fun getAppId(): String {
        return "YOUR_EMPAY_APP_ID"
    }

    override fun getDid(): String {
        return AppLogProxy.getDid()
    }

    override fun getIId(): String {
        return AppLogProxy.getInstallId()
    }

    override fun getRiskInfo(): Map<String, String>? {
        return null
    }

    override fun getUrl4CreateOrder(): String {
        return "/sp/api/combo/create_order"
    }

    override fun getUrl4QueryOrder(): String {
        return "/sp/api/combo/query_order"
    }

    override fun onHost(): String {
        // Built with the same NetworkClient.buildUrl that ActionReporter uses for its report path,
        // here with an empty path.
        return NetworkClient.buildUrl("")
    }

    override fun onNetWorkInject(): IEMNetWork {
        return EMPayNetWork()
    }

    override fun onPpeOrBoe(): Pair<Int, String>? {
        return null
    }
}
