// Stand-in for the EMPay payment SDK (com.alralin.empay.callback, outside code): the result of a payment.
package com.alralin.empay.callback

import com.alralin.empay.model.EMOrder

interface IEMPayCallback {
    fun onPayError(code: Int, msg: String?, order: EMOrder?)
    fun onPaySuccess(order: EMOrder?)
}
