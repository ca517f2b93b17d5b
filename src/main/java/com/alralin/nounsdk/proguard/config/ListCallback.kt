/*
 * Delivers a list of strings on success, or signals failure without detail.
 */
package com.alralin.nounsdk.proguard.config

interface ListCallback {
    fun onSuccess(list: List<String>)
    fun onFailure()
}
