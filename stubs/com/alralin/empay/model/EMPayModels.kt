// Stand-in for the EMPay payment SDK (com.alralin.empay.model, outside code): the server's answer and
// the order that it carries.
package com.alralin.empay.model

import org.json.JSONObject

class EMOrder(val orderId: String, val comboId: String, val status: String) {
    companion object {
        const val STATUS_PAID = "paid"
    }
}

/** err_no, message and the order in data (null when the answer holds none). */
class EMPayResponse(val errNo: Int, val message: String, val order: EMOrder?) {
    companion object {
        @JvmStatic
        fun parser(json: JSONObject): EMPayResponse {
            val data = json.optJSONObject("data")
            val order = data?.takeIf { it.has("order_id") }
                ?.let { EMOrder(it.optString("order_id"), it.optString("combo_id"), it.optString("status")) }
            return EMPayResponse(json.optInt("err_no", -1), json.optString("message"), order)
        }
    }
}
