/*
 * Notified when SkitIdHelper's skit id polling run ends, found or timed out.
 */
package com.alralin.nounsdk.proguard.skit

interface SkitIdCallback {
    fun onComplete()
}
