/*
 * A handler reports via canHandle which method names it accepts; dispatch passes JSON params.
 */
package com.alralin.nounsdk.proguard.adevents

import org.json.JSONObject

interface AdJsCallback {
    fun canHandle(method: String): Boolean
    fun dispatch(method: String, params: JSONObject)
}
