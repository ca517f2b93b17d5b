package com.alralin.nounsdk.api.utils

/**
 * Which build of the ad SDK the host carries: the standard one (TTAdSdk) or the OPPO one (TTVfSdk).
 */
object AdSdkUtils {
    private const val OPEN_SDK = "com.bytedance.sdk.openadsdk.TTAdSdk"
    private const val OPPO_SDK = "com.bykv.vk.openvk.TTVfSdk"

    @JvmStatic
    fun isAdSdkExist(): Boolean = hasClass(OPEN_SDK) || hasClass(OPPO_SDK)

    /** Only the OPPO build is present. */
    @JvmStatic
    fun isOppo(): Boolean = !hasClass(OPEN_SDK) && hasClass(OPPO_SDK)
}
