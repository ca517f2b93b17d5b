// Stand-in for the XBridge library (com.bytedance.ies.xbridge, outside code): the read-only params of
// a bridge call, over a map (or a JSONObject) of the page's values.
package com.bytedance.ies.xbridge

import org.json.JSONObject

class XReadableMap(private val values: Map<String, Any?>) {

    constructor(json: JSONObject) : this(json.keys().asSequence().associateWith { json.opt(it) })

    private fun value(key: String): Any? = values[key]?.takeIf { it != JSONObject.NULL }

    fun getString(key: String): String? = value(key)?.toString()

    fun getBoolean(key: String): Boolean = when (val v = value(key)) {
        is Boolean -> v
        is String -> v.toBoolean()
        else -> false
    }

    fun getInt(key: String): Int = when (val v = value(key)) {
        is Number -> v.toInt()
        is String -> v.toIntOrNull() ?: 0
        else -> 0
    }

    fun getMap(key: String): XReadableMap? = when (val v = value(key)) {
        is JSONObject -> XReadableMap(v)
        is Map<*, *> -> XReadableMap(v.entries.associate { it.key.toString() to it.value })
        else -> null
    }

    fun toMap(): Map<String, Any?> = values

    override fun toString(): String = values.toString()
}
