package com.alralin.nounsdk.ad.base

/**
 * Splash codes use the 84001–84004 range, separate from the 9004x codes in AdConstants.
 */
object SplashAdCode {

    /** context 错误 */
    const val CODE_CONTEXT = 84001

    /** rit 错误 */
    const val CODE_RIT = 84002

    /** hostActivity onDestroy调用了 */
    const val CODE_HOST_ACTIVITY_DESTROYED = 84003

    /** adLoader null */
    const val CODE_AD_LOADER = 84004

}
