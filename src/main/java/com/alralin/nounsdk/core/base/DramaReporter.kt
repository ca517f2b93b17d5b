package com.alralin.nounsdk.core.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.alralin.nounsdk.core.activity.DramaSearchActivity
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.core.view.detail.DramaDetailParams
import com.alralin.nounsdk.proguard.util.AppContextHolder
import com.alralin.nounsdk.proguard.util.EventTracker
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import org.json.JSONObject

/**
 * Reports the drama screens' clicks, and opens the SDK's drama screens: the search screen, the drama that a card or
 * the feed chose in the detail screen, with where it was entered from (enter_from: category_feed,
 * history_header, feed, boot_skit, schema), and the drama of a drama-screen schema.
 */
object DramaReporter {
    @JvmField
    val instance = this

    fun reportSearch() {
        EventTracker.track("noun_drama_search_click")
        val context = AppContextHolder.getContext() ?: return
        context.startActivity(Intent(context, DramaSearchActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun reportMore() = EventTracker.track("noun_drama_history_more_click")

    @JvmOverloads
    fun report(drama: DJXDrama, enterFrom: String, type: String? = null) {
        EventTracker.track("noun_drama_enter", JSONObject().put("drama_id", drama.id).put("enter_from", enterFrom).putOpt("type", type))
        openDetail(drama, enterFrom)
    }

    fun reportDramaEnter(drama: DJXDrama, enterFrom: String) = report(drama, enterFrom)

    private fun openDetail(drama: DJXDrama, enterFrom: String) =
        NounDramaDetailActivity.launch(DramaDetailParams(drama, enterFrom))

    /** A detail schema (.../detail?skit_id=id) opens its drama in the detail screen once it loads; false when it names none. */
    fun openSchema(@Suppress("UNUSED_PARAMETER") activity: Activity, schema: String): Boolean {
        val uri = Uri.parse(schema)
        val id = uri.getQueryParameter("skit_id")?.toLongOrNull()?.takeIf { uri.path == "/detail" } ?: return false
        open(id, "schema")
        return true
    }

    /** Loads the drama of [id] and, once it loads, reports and opens it as [report] does. */
    fun open(id: Long, enterFrom: String) =
        DJXSdk.service().requestDrama(listOf(id), object : IDJXService.IDJXDramaCallback {
            override fun onSuccess(dataList: MutableList<out DJXDrama>?, info: MutableMap<String, Any>?) {
                dataList?.firstOrNull()?.let { report(it, enterFrom) }
            }

            override fun onError(code: Int, msg: String?) {}
        })
}
