// Stand-in for the reward SDK's content-SDK starter (com.bytedance.pangrowth.reward.dpsdk, outside
// code): it starts the short-drama SDK stand-in when the reward SDK is to start it.
package com.bytedance.pangrowth.reward.dpsdk

import android.app.Application
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig

object DpSdkInitializer {
    @JvmStatic
    fun init(application: Application, config: RewardConfig, callback: DpSdkInitCallback) {
        DJXSdk.init(application, config.siteId ?: "", DJXSdkConfig())
        DJXSdk.start { success, _ -> callback.onInitComplete(success) }
    }

    /** The content SDK stand-in takes no callbacks from the reward SDK. */
    @JvmStatic
    fun injectCallback() {}
}
