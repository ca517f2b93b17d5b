package com.bytedance.ug.sdk.luckycat.impl.localpush

import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus

/** The host's push callback, which it may leave out. */
class PushCallbackWrapper(private val callback: AbsPushCallback?) : AbsPushCallback() {
    override fun onEnd(endStatus: EndStatus) {
        callback?.onEnd(endStatus)
    }
}
