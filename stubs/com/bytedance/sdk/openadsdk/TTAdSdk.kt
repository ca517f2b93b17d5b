// Stand-in for the ad SDK's entry (com.bytedance.sdk.openadsdk, outside code): only the version call
// that the SDK's init analytics make. The version is the stand-in's own.
package com.bytedance.sdk.openadsdk

object TTAdSdk {
    class AdManager {
        fun getSDKVersion(): String = "0.0.0-stand-in"
    }

    private val adManager = AdManager()

    @JvmStatic
    fun getAdManager(): AdManager = adManager
}
