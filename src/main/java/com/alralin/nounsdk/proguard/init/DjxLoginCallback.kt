/*
 * Adapts the DJX service callback to a Boolean lambda: success logs and passes true, while an
 * error logs its code and message and passes false. The user and others values are not forwarded.
 */
package com.alralin.nounsdk.proguard.init

import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.model.DJXUser
import com.alralin.nounsdk.api.utils.NounLogger

class DjxLoginCallback(private val callback: (Boolean) -> Unit) : IDJXService.IDJXCallback<DJXUser> {

    override fun onSuccess(user: DJXUser?, others: DJXOthers?) {
        onLoginSuccess(user, others)
    }

    override fun onError(code: Int, msg: String?) {
        NounLogger.e("InitHelperV2", "dpsdk login fail $code $msg")
        callback(false)
    }

    private fun onLoginSuccess(user: DJXUser?, others: DJXOthers?) {
        NounLogger.i("InitHelperV2", "dpsdk login success")
        callback(true)
    }
}
