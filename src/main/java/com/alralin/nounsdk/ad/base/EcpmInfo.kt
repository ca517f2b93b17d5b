/*
 * Immutable value record of an ad's ecpm, network name, slot, type and optional JSON extras.
 */
package com.alralin.nounsdk.ad.base

import org.json.JSONObject

data class EcpmInfo(
        val adnName: String,
        val ecpm: String,
        val slotId: String,
        val adRitType: String,
        val extra: JSONObject = JSONObject()
)
