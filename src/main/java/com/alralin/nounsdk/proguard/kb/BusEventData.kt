package com.alralin.nounsdk.proguard.kb

import com.alralin.nounsdk.proguard.bus.BusEvent
import org.json.JSONObject

/** An event of the given [type] with its JSON [data] (6: unlock all, 7: user cancelled). */
class BusEventData(val type: Int, val data: JSONObject?) : BusEvent()
