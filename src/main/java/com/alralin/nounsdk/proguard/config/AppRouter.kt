package com.alralin.nounsdk.proguard.config

import android.content.Context
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.EventBus
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import org.json.JSONObject

/**
 * The reward pages' router: a page opens through the reward SDK's LuckyCat service. The result of a
 * task goes back to the page that waits on it: each one is posted on the bus as a [RouteResultEvent].
 */
object AppRouter {
    @JvmStatic
    fun getInstance(): AppRouter = this

    fun openSchema(context: Context, model: SchemaModel): Boolean =
        ServiceManager.getInstance().getService(ILuckyCatService::class.java)?.openSchema(context, model) ?: false

    fun sendResult(code: Int, data: JSONObject?) = EventBus.post(RouteResultEvent(code, data, null))

    fun sendError(code: Int, message: String) = EventBus.post(RouteResultEvent(code, null, message))
}

/** A task's result for its page: a code with its data, or an error code with its message. */
class RouteResultEvent(val code: Int, val data: JSONObject?, val error: String?) : BusEvent()
