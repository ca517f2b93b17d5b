package com.alralin.nounsdk.core.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.alralin.nounsdk.proguard.util.AppContextHolder
import com.alralin.nounsdk.proguard.util.EventTracker
import com.bytedance.sdk.djx.model.DJXDrama
import org.json.JSONObject

/**
 * Reports the drama screens' clicks, and opens the SDK's drama screens: the drama that a card or
 * the feed chose in the detail screen, with where it was entered from (enter_from: category_feed,
 * history_header, feed), and the screen of a drama-screen schema.
 */
object DramaReporter {
    @JvmField
    val instance = this

    private const val DETAIL_ACTIVITY = "com.alralin.nounsdk.core.activity.NounDramaDetailActivity"

    fun reportSearch() = EventTracker.track("noun_drama_search_click")

    fun reportMore() = EventTracker.track("noun_drama_history_more_click")

    @JvmOverloads
    fun report(drama: DJXDrama, enterFrom: String, type: String? = null) {
        EventTracker.track("noun_drama_enter", JSONObject().put("drama_id", drama.id).put("enter_from", enterFrom).putOpt("type", type))
        openDetail(drama, enterFrom)
    }

    fun reportDramaEnter(drama: DJXDrama, enterFrom: String) = report(drama, enterFrom)

    /**
     * What NounDramaDetailActivity.launch does, while that activity is not in the build: starts it
     * by name from the SDK's context, with the drama id and enter_from as extras.
     */
    private fun openDetail(drama: DJXDrama, enterFrom: String) {
        val context = AppContextHolder.getContext() ?: return
        context.startActivity(Intent().setClassName(context, DETAIL_ACTIVITY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("drama_id", drama.id).putExtra("enter_from", enterFrom))
        EventTracker.track("drama_detail_show", JSONObject().put("params", JSONObject().put("enter_from", enterFrom).toString()))
    }

    /** A drama-screen schema opens the SDK's screen that takes it; false when none does. */
    fun openSchema(activity: Activity, schema: String): Boolean = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(schema)).setPackage(activity.packageName))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
