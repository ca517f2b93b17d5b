/*
 * Receives boot-settings results (parsed data, full JSON, optional headers) or a failure.
 */
package com.alralin.nounsdk.proguard.config

import org.json.JSONObject

interface BootSettingsCallback {
    fun onSuccess(data: JSONObject, json: JSONObject, headers: Map<String, String>?)
    fun onFailure()
}
