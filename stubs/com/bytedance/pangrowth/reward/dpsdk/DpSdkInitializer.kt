// Stand-in for the reward SDK's content-SDK starter (com.bytedance.pangrowth.reward.dpsdk, outside
// code): it starts the short-drama SDK stand-in when the reward SDK is to start it, and hands the reward
// SDK's scene handler (DpLuckHandler) to the content SDK's DPLuck either way.
package com.bytedance.pangrowth.reward.dpsdk

import android.app.Application
import com.bytedance.alralin.reward.dpsdk.DpLuckHandler
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.dp.DPLuck

object DpSdkInitializer {
    @JvmStatic
    fun init(application: Application, config: RewardConfig, callback: DpSdkInitCallback) {
        injectCallback()
        DJXSdk.init(application, config.siteId ?: "", DJXSdkConfig())
        DJXSdk.start { success, _ -> callback.onInitComplete(success) }
    }

    /** The content SDK's scenes ask the handler for their pendants and send it their messages. */
    @JvmStatic
    fun injectCallback() = DPLuck.setLuckListener(DpLuckHandler.INSTANCE, DpLuckHandler.INSTANCE)
}
