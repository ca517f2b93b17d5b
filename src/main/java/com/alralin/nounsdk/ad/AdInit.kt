package com.alralin.nounsdk.ad

import com.ss.union.game.sdk.ad.LGAdManager

/** The Ohayoo ad network's start settings: its personalised-ads switch. */
object AdInitOhayooImpl {
    @JvmStatic
    fun setPersonalSwitch(on: Boolean) = LGAdManager.setPersonalRecommend(on)
}

/** The mediation ad SDK's start settings; that SDK is not part of this build, so no ad SDK takes the switch. */
object AdInitMediationImpl {
    @JvmStatic
    fun setPersonalSwitch(on: Boolean) {}
}
