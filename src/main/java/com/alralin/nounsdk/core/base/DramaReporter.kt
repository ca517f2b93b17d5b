package com.alralin.nounsdk.core.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.core.view.detail.DramaDetailParams
import com.alralin.nounsdk.proguard.util.EventTracker
import com.bytedance.sdk.djx.model.DJXDrama
import org.json.JSONObject

/**
 * Reports the drama screens' clicks, and opens the SDK's drama screens: the drama that a card or
 * the feed chose in the detail screen, with where it was entered from (enter_from: category_feed,
 * history_header, feed, boot_skit), and the screen of a drama-screen schema.
 */
object DramaReporter {
    @JvmField
    val instance = this

    fun reportSearch() = EventTracker.track("noun_drama_search_click")

    fun reportMore() = EventTracker.track("noun_drama_history_more_click")

    @JvmOverloads
    fun report(drama: DJXDrama, enterFrom: String, type: String? = null) {
        EventTracker.track("noun_drama_enter", JSONObject().put("drama_id", drama.id).put("enter_from", enterFrom).putOpt("type", type))
        openDetail(drama, enterFrom)
    }

    fun reportDramaEnter(drama: DJXDrama, enterFrom: String) = report(drama, enterFrom)

    private fun openDetail(drama: DJXDrama, enterFrom: String) =
        NounDramaDetailActivity.launch(DramaDetailParams(drama, enterFrom))

    /** A drama-screen schema opens the SDK's screen that takes it; false when none does. */
    fun openSchema(activity: Activity, schema: String): Boolean = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(schema)).setPackage(activity.packageName))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
