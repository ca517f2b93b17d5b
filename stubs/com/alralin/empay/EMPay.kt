// Stand-in for the EMPay payment SDK (com.alralin.empay, outside code): it creates the order on the host's
// server through the host's network and reads it back there. There is no payment app here, so nothing is
// ever paid by it: an order reports success only when the server says it is paid. Results come on the
// main thread.
package com.alralin.empay

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.net.Uri
import android.util.Pair
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder
import com.alralin.empay.model.EMPayResponse
import org.json.JSONObject

interface EMPayConfig {
    fun onEventSender(eventName: String?, params: JSONObject?)
    fun getAppId(): String
    fun getDid(): String
    fun getIId(): String
    fun getRiskInfo(): Map<String, String>?
    fun getUrl4CreateOrder(): String
    fun getUrl4QueryOrder(): String
    fun onHost(): String
    fun onNetWorkInject(): IEMNetWork
    fun onPpeOrBoe(): Pair<Int, String>?
}

interface IEMNetWork {
    fun execGet(url: String, params: Map<String, String>, headers: MutableMap<String, String>, callback: IEMNetCallback?)
    fun execPost(url: String, params: MutableMap<String, String>, headers: MutableMap<String, String>, callback: IEMNetCallback?)
}

fun interface IEMNetCallback {
    fun onResult(response: EMPayResponse)
}

object EMPaySdk {
    /** Not initialised, or no order to check. */
    const val ERROR_NO_ORDER = -1
    /** The order exists but is not paid. */
    const val ERROR_NOT_PAID = -2

    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var config: EMPayConfig? = null

    @JvmStatic
    fun init(context: Context?, config: EMPayConfig) {
        this.config = config
    }

    /** Pays the order that [orderParams] (a query string, e.g. combo_id=1) describes. */
    @JvmStatic
    fun pay(orderParams: String, callback: IEMPayCallback?) {
        val c = config ?: return answer { callback?.onPayError(ERROR_NO_ORDER, "EMPay not initialised", null) }
        val uri = Uri.parse("?$orderParams")
        val params = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }.toMutableMap()
        c.onEventSender("empay_pay_start", JSONObject(params))
        c.onNetWorkInject().execPost(c.onHost() + c.getUrl4CreateOrder(), params, headers(c)) { response ->
            val order = response.order
            if (order == null) answer { callback?.onPayError(response.errNo, response.message, null) } else checkOrder(order, callback)
        }
    }

    @JvmStatic
    fun checkOrder(order: EMOrder?, callback: IEMPayCallback?) {
        val c = config
        if (c == null || order == null) return answer { callback?.onPayError(ERROR_NO_ORDER, "no order", order) }
        c.onNetWorkInject().execGet(c.onHost() + c.getUrl4QueryOrder(), mapOf("order_id" to order.orderId), headers(c)) { response ->
            val read = response.order ?: order
            c.onEventSender("empay_pay_result", JSONObject().put("order_id", read.orderId).put("status", read.status))
            answer {
                when {
                    response.order == null -> callback?.onPayError(response.errNo, response.message, order)
                    read.status == EMOrder.STATUS_PAID -> callback?.onPaySuccess(read)
                    else -> callback?.onPayError(ERROR_NOT_PAID, read.status, read)
                }
            }
        }
    }

    private fun headers(c: EMPayConfig) = mutableMapOf("x-empay-app-id" to c.getAppId(), "x-empay-did" to c.getDid())

    private fun answer(block: () -> Unit) {
        main.post(block)
    }
}
