package com.alralin.nounsdk.reward

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.api.internal.NounSdkInitHelper
import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.api.utils.NounLogUtils
import com.alralin.nounsdk.idleUntil
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** NounSDK.init, waiting until the reward SDK has started. */
fun startSdk() {
    ApiSp.getInstance(NounLogUtils.KEY_INIT_LOG).clear()
    NounSDK.init(NounSdkConfig(RuntimeEnvironment.getApplication(), "site", "app", null, "cfg", "online"), null)
    idleUntil { rewardSdkStarted() }
}

/** The reward SDK's start is in the init task log. */
fun rewardSdkStarted() =
    ApiSp.getInstance(NounLogUtils.KEY_INIT_LOG).getString("noun_sdk_launch_task_monitor")?.contains(NounSdkInitHelper.TASK_REWARD_SDK) == true

/** The text views under [root] that are shown. */
fun shownTexts(root: View): List<TextView> = when {
    !root.isShown -> emptyList()
    root is TextView -> listOf(root)
    root is ViewGroup -> (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
    else -> emptyList()
}

/** The texts of the dialog shown last that tell its rewards ("+amount type"). */
fun shownRewards() = shownTexts(ShadowDialog.getLatestDialog().window!!.decorView).map { it.text.toString() }.filter { it.startsWith("+") }
