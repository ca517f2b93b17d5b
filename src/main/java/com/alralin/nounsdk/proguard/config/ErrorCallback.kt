/*
 * Reports completion either as success or as an error code with a message.
 */
package com.alralin.nounsdk.proguard.config

interface ErrorCallback {
    fun onSuccess()
    fun onError(code: Int, message: String)
}
