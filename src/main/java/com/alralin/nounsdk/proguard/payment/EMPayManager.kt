/*
 * init hands EMPaySdk the context from AppContextHolder and a new EMPayConfigImpl; pay and
 * checkOrder forward their arguments, nullable callbacks included, unchanged.
 */
package com.alralin.nounsdk.proguard.payment

import com.alralin.empay.EMPaySdk
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder
import com.alralin.nounsdk.proguard.util.AppContextHolder

internal object EMPayManager {

    fun init() {
        EMPaySdk.init(AppContextHolder.context, EMPayConfigImpl())
    }

    fun pay(orderParams: String, callback: IEMPayCallback?) {
        EMPaySdk.pay(orderParams, callback)
    }

    fun checkOrder(eMOrder: EMOrder?, callback: IEMPayCallback?) {
        EMPaySdk.checkOrder(eMOrder, callback)
    }
}
