package com.alralin.nounsdk.proguard.config

import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.EventBus
import org.json.JSONObject

/**
 * The reward pages' router. The result of a task goes back to the page that waits on it: each one
 * is posted on the bus as a [RouteResultEvent].
 */
object AppRouter {
    @JvmStatic
    fun getInstance(): AppRouter = this

    fun sendResult(code: Int, data: JSONObject?) = EventBus.post(RouteResultEvent(code, data, null))

    fun sendError(code: Int, message: String) = EventBus.post(RouteResultEvent(code, null, message))
}

/** A task's result for its page: a code with its data, or an error code with its message. */
class RouteResultEvent(val code: Int, val data: JSONObject?, val error: String?) : BusEvent()
