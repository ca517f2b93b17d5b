// Stand-in for AppLog's observer of ids and remote config (com.bytedance.applog, outside code): the
// callbacks that the SDK implements.
package com.bytedance.applog

import org.json.JSONObject

interface IDataObserver {
    fun onIdLoaded(did: String?, iid: String?, uuid: String?)

    fun onRemoteIdGet(isNewUser: Boolean, did: String?, iid: String?, ssid: String?, bdDid: String?, clientUdid: String?, openUdid: String?)

    fun onRemoteConfigGet(isNewUser: Boolean, config: JSONObject?)

    fun onRemoteAbConfigGet(isNewUser: Boolean, config: JSONObject?)

    fun onAbVidsChange(vids: String?, config: String?)
}
