/*
 * Receives ad info, eCPM values and play-state updates paired with an integer code.
 */
package com.alralin.nounsdk.proguard.adevents

import com.alralin.nounsdk.ad.base.EcpmInfo

interface AdEventListener {
    fun notifyAdInfo(adInfo: AdInfo)
    fun notifyEcpm(ecpmInfo: EcpmInfo)
    fun notifyAdPlayState(code:Int, adPlayState: AdPlayState?)
}
