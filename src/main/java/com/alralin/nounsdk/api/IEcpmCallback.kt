package com.alralin.nounsdk.api

/**
 * The host's callback of each shown ad's eCPM (EcpmCallbackHub.addCallback).
 */
interface IEcpmCallback {
    fun onEcpm(ecpmInfo: EcpmInfo)
}
