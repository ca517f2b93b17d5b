// Stand-in for the LuckyCat SDK (outside code): the red-packet callbacks, end states and config, and
// RedManager, which hands a page's red-packet request on to the shower that the LuckyCat service sets.
package com.bytedance.ug.sdk.luckycat.api.redpacket

enum class EndStatus { STATUS_SHOWING, STATUS_NOT_SHOW }

enum class TaskEndState { STATUS_SHOWING, STATUS_NOT_SHOW }

interface IRedCallback {
    fun onEnd(status: EndStatus)
}

interface IRedPacketTaskListener {
    fun onEnd(status: TaskEndState)
}

interface IRedPacketConfig

object RedManager {
    const val TAG = "RedManager"

    /** Shows the red packet that a page asks for (its read key, its callback); set by the LuckyCat service at its start. */
    @JvmStatic
    var jsRedPacketShower: ((String?, IRedCallback?) -> Unit)? = null

    /** With no shower set the packet is not shown, and the callback hears STATUS_NOT_SHOW. */
    @JvmStatic
    fun tryShowRedpacketByJs(readKey: String?, callback: IRedCallback?) {
        jsRedPacketShower?.invoke(readKey, callback) ?: callback?.onEnd(EndStatus.STATUS_NOT_SHOW)
    }
}
