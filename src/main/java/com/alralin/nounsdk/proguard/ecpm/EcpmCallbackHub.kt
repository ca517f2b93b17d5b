/*
 * Relays ecpm show events from RewardSDK to the app's IEcpmCallback listeners. The hub registers
 * itself with RewardSDK in init, when the object is first accessed. Each SDK event is converted to
 * the api EcpmInfo and passed on through dispatchEcpm.
 */
package com.alralin.nounsdk.proguard.ecpm

import com.bytedance.alralin.reward.api.IShowEcpmCallback
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.alralin.nounsdk.api.EcpmInfo
import com.alralin.nounsdk.api.IEcpmCallback
import com.alralin.nounsdk.proguard.util.EventTracker

object EcpmCallbackHub : IShowEcpmCallback {

    private val callbacks = mutableListOf<IEcpmCallback>()

    init {
        RewardSDK.registerShowEcpmCallback(this)
    }

    fun addCallback(callback: IEcpmCallback) {
        // Duplicates are ignored, so each listener is called at most once per event.
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun removeCallback(callback: IEcpmCallback) {
        callbacks.remove(callback)
    }

    fun dispatchEcpm(ecpmInfo: EcpmInfo) {
        // This event is tracked on every dispatch, even when no listeners are registered.
        EventTracker.trackEvent("grown_attribution_event_activition_adshow")
        // Iterating a copy lets listeners add or remove themselves during dispatch, and
        // runCatching stops one throwing listener from skipping the rest.
        callbacks.toList().forEach { runCatching { it.onEcpm(ecpmInfo) } }
    }

    override fun onShowEcpm(ecpmInfo: com.bytedance.alralin.reward.api.EcpmInfo) {
        dispatchEcpm(
            EcpmInfo(
                ecpmInfo.adnName,
                ecpmInfo.ecpm,
                ecpmInfo.slotId,
                ecpmInfo.adRitType,
                ecpmInfo.extra,
            )
        )
    }
}
