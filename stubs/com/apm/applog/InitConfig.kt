// Stand-in for the APM SDK (com.apm.applog, outside code): the config of its own AppLog instance.
package com.apm.applog

class InitConfig(val aid: String, val channel: String) {
    var silenceInBackground = false
        private set
    var did: String? = null
        private set
    var customLaunch = false
        private set
    val commonHeader = HashMap<String, Any>()

    fun setSilenceInBackground(silence: Boolean) { silenceInBackground = silence }

    fun putCommonHeader(header: Map<String, Any>) { commonHeader.putAll(header) }

    fun setDid(did: String?) { this.did = did }

    fun setCustomLaunch(custom: Boolean) { customLaunch = custom }
}
