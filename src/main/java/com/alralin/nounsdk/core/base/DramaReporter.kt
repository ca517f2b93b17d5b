package com.alralin.nounsdk.core.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Opens the SDK's drama screens. */
object DramaReporter {

    /** A drama-screen schema opens the SDK's screen that takes it; false when none does. */
    fun openSchema(activity: Activity, schema: String): Boolean = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(schema)).setPackage(activity.packageName))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
