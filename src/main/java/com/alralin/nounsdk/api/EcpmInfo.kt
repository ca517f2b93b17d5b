/*
 * Carries one ad network's eCPM record as strings and builds it from JSON text. fromJSONString
 * returns null for null, empty or unparsable input, and never fills extra.
 */
package com.alralin.nounsdk.api

import org.json.JSONObject

data class EcpmInfo(
    val adnName: String,
    val ecpm: String,
    val slotId: String,
    val adRitType: String,
    val extra:JSONObject = JSONObject()
){
    companion object {
        fun fromJSONString(info: String?): EcpmInfo? {
            if(info.isNullOrEmpty()) return null
            try{
                val ecpmJson = JSONObject(info)
                val adnName = ecpmJson.optString("adnName")
                // The key is read as "slotID"; any missing key gives an empty string, not null.
                val slotId = ecpmJson.optString("slotID")
                val ecpm = ecpmJson.optString("ecpm")
                val adRitType = ecpmJson.optString("adRitType")
                return EcpmInfo(
                    adnName = adnName,
                    ecpm = ecpm,
                    slotId = slotId,
                    adRitType = adRitType
                )
            }catch (e:Throwable){
                return null
            }
        }
    }
}
