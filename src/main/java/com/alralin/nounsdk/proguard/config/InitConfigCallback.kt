/*
 * Receives the whole init-config JSON on success, or a bare failure signal.
 */
package com.alralin.nounsdk.proguard.config

import org.json.JSONObject

interface InitConfigCallback {
    fun onSuccess(json: JSONObject)
    fun onFailure()
}
