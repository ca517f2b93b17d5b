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

/** The host's UI for the reward SDK's pages: a toast shown over [act] (a) and its dismissal (a()). */
interface UIConfig {
    fun a(act: Activity, text: String)
    fun a()
}

abstract class AppLogConfig

interface IDPInitCallback

/** The reward SDK's pages, looked up through ServiceManager. */
interface IRewardService {
    fun openDefaultDrawVideoActivity(context: Context, extra: Map<String, String>?)
    fun openGameSchema(activity: Activity, schema: String)
}
