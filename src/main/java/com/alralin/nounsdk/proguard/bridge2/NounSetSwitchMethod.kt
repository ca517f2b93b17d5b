/*
 * Handles the "nounSetSwitch" bridge call by reading a "data" map holding a "key" and a boolean
 * "state", then saving the matching switch in local settings. Some keys also push the new value to
 * the ad setup, the recommendation SDK or the event bus. The callback gets an empty success map,
 * or a failure with code 0: "data empty" for missing fields or an unknown key, and the error text
 * for anything thrown along the way.
 */
package com.alralin.nounsdk.proguard.bridge2

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.pangrowth.reward.utils.AdPlatform
import com.bytedance.pangrowth.reward.utils.AdPlatformProvider
import com.bytedance.sdk.djx.DJXUpdate
import com.alralin.nounsdk.ad.AdInitMediationImpl
import com.alralin.nounsdk.ad.AdInitOhayooImpl
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.config.NounLocalSettings
import com.alralin.nounsdk.proguard.event.TeenagerModeEvent
import org.json.JSONObject

class NounSetSwitchMethod : XCoreBridgeMethod() {

    override val name: String
        get() = "nounSetSwitch"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        try {
            // A missing "data" map gives null here. Converting it to a JSONObject lets has/opt
            // check for and read the two fields.
            val data: JSONObject? = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
            if (data == null || !data.has("state") || !data.has("key")) {
                onFailure(callback, 0, "data empty")
                return
            }
            // optBoolean falls back to false for a value that is neither a boolean nor the string
            // "true"/"false".
            val state = data.optBoolean("state")
            when (data.optString("key")) {
                "personal_ad" -> {
                    // The stored setting is written whatever the ad platform is. The ad side is updated
                    // only for the two listed branches.
                    NounLocalSettings.setPersonalSwitchAd(state)
                    // 设置个性广告
                    when (AdPlatformProvider.current()) {
                        AdPlatform.OHAYOO -> {
                           AdInitOhayooImpl.setPersonalSwitch(state)
                        }
                        AdPlatform.MEDIATION -> {
                            AdInitMediationImpl.setPersonalSwitch(state)
                        }
                        else -> {}
                    }
                }
                "personal_dp" -> {
                    NounLocalSettings.setPersonalSwitchDp(state)
                    //设置个性推荐
                    DJXUpdate.setPersonalRec(NounLocalSettings.isPersonalSwitchDp(), null)
                }
                "auto_unlock_consume" -> {
                    NounLocalSettings.setAutoUnlockConsume(state)
                }
                "teenager_mode" -> {
                    // Sending the current value again writes nothing and posts no
                    // TeenagerModeEvent, but the call still reports success.
                    if (NounLocalSettings.isTeenMode() != state) {
                        NounLocalSettings.setTeenMode(state)
                        EventBus.getInstance().post(TeenagerModeEvent(state))
                    }
                }
                else -> {
                    // An unrecognized key gets the same message as missing fields. The return
                    // skips the success callback below.
                    onFailure(callback, 0, "data empty")
                    return
                }
            }
            onSuccess(callback, mutableMapOf<String, Any>(), "success")
        } catch (err: Throwable) {
            // Catching Throwable turns any failure in the settings, ad or SDK calls into a failure
            // callback.
            onFailure(callback, 0, err.toString())
        }
    }
}
