// Stand-in for the AppLog analytics SDK (com.bytedance.applog, outside code): keeps every event it is
// sent, in order, so that they can be read back, and a device id made once per process.
package com.bytedance.applog

import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object AppLog {
    /** One event as it was sent: its name and a copy of its params. */
    data class Event(val name: String, val params: JSONObject?)

    /** The events sent since the process started, oldest first. */
    @JvmStatic
    val events: MutableList<Event> = CopyOnWriteArrayList()

    private val deviceId by lazy { UUID.randomUUID().toString().replace("-", "") }

    @JvmStatic
    fun getDid(): String = deviceId

    @JvmStatic
    @JvmOverloads
    fun onEventV3(event: String, params: JSONObject? = null) {
        events.add(Event(event, params?.let { JSONObject(it.toString()) }))
    }

    /** No experiment config is delivered here, so every key answers its default. */
    @JvmStatic
    fun getAbConfig(key: String, defaultValue: String): String = defaultValue
}
