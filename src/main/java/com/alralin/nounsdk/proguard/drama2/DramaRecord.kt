package com.alralin.nounsdk.proguard.drama2

import org.json.JSONObject

/** A drama's record from the server: its id and the JSON it came as. */
class DramaRecord(val id: Long, val json: JSONObject)
