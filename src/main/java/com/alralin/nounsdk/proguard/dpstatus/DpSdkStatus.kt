package com.alralin.nounsdk.proguard.dpstatus

import com.alralin.nounsdk.api.utils.hasClass

/**
 * Which content SDKs the app holds: the dp SDK ([include]) and the short-drama SDK
 * ([djxInclude]), found by their entry classes.
 */
object DpSdkStatus {
    @JvmStatic
    val include: DpSdkIncludeStatus by lazy { statusOf("com.bytedance.sdk.dp.DPSdk") }

    @JvmStatic
    val djxInclude: DpSdkIncludeStatus by lazy { statusOf("com.bytedance.sdk.djx.DJXSdk") }

    @JvmStatic
    fun getIncludeStatus(): DpSdkIncludeStatus = include

    private fun statusOf(className: String): DpSdkIncludeStatus =
        if (hasClass(className)) DpSdkIncludeStatus.INCLUDE_STATUS else DpSdkIncludeStatus.NOT_INCLUDE_STATUS
}
