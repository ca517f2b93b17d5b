// Stand-in for the APM SDK (com.apm.applog, outside code): the config of its own AppLog instance, which the
// stand-in does not read.
package com.apm.applog

class InitConfig(aid: String, channel: String) {
    fun setSilenceInBackground(silence: Boolean) {}

    fun putCommonHeader(header: Map<String, Any>) {}

    fun setDid(did: String?) {}

    fun setCustomLaunch(custom: Boolean) {}
}
