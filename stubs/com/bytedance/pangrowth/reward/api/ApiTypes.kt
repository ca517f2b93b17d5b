// Stand-in for the reward SDK (com.bytedance.pangrowth.reward.api, outside code): the init callback,
// the pendant click listener, the UI and AppLog configs, the dp init callback and the reward service
// that its config and AbsRedPackageFunc use.
package com.bytedance.pangrowth.reward.api

import android.app.Activity
import android.content.Context

fun interface IRewardInitCallback {
    fun onInitResult(success: Boolean)
}

/** True when the click was handled. */
fun interface IAlralinPendantClickListener {
    fun onClick(context: Context, isRewardVideoReady: Boolean): Boolean
}

/** The host's page styles for the reward SDK's pages. */
interface UIConfig

abstract class AppLogConfig

interface IDPInitCallback

/** The reward SDK's pages, looked up through ServiceManager. */
interface IRewardService {
    fun openDefaultDrawVideoActivity(context: Context, extra: Map<String, String>?)
    fun openGameSchema(activity: Activity, schema: String)
}
