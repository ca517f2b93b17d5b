package com.alralin.nounsdk.api.utils

object AdTypeUtils {
    /**
     * The ad SDK found on the class path: Ohayoo first (its loaders live in ad/impl), then the open
     * ad SDK's OPPO or standard build; null when there is none.
     */
    @JvmStatic
    fun getAdType(): AdSdkType? = when {
        hasClass("com.ss.union.game.sdk.ad.LGAdManager") -> AdSdkType.OHAYOO
        AdSdkUtils.isOppo() -> AdSdkType.OPPO
        AdSdkUtils.isAdSdkExist() -> AdSdkType.OPEN
        else -> null
    }
}
