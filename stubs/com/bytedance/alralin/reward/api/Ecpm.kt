// Stand-in for the reward SDK (com.bytedance.alralin.reward.api, outside code): the eCPM of a shown
// ad and the callback that gets it.
package com.bytedance.alralin.reward.api

import org.json.JSONObject

data class EcpmInfo(
    val adnName: String,
    val ecpm: String,
    val slotId: String,
    val adRitType: String,
    val extra: JSONObject = JSONObject()
)

interface IShowEcpmCallback {
    fun onShowEcpm(ecpmInfo: EcpmInfo)
}
