// Stand-in for the OPPO build of the ad SDK (com.bykv.vk.openvk, outside code): only the version call
// that the SDK's init analytics make. The version is the stand-in's own.
package com.bykv.vk.openvk

object TTVfSdk {
    class VfManager {
        fun getSDKVersion(): String = "0.0.0-stand-in"
    }

    private val vfManager = VfManager()

    @JvmStatic
    fun getVfManager(): VfManager = vfManager
}
