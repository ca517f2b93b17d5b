/*
 * Implemented by objects that RefreshScheduler refreshes on the UI thread on a fixed period.
 */
package com.alralin.nounsdk.proguard.hg

interface Refreshable {
    fun refresh()
}
