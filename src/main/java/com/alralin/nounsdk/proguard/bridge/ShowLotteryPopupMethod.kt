/*
 * Provides the bridge call luckycatShowLotteryPopup, which opens the rotating lottery dialog for a
 * task. It reads data.server_extra, task_key and rit from the page and builds task info from
 * server_extra with TaskInfoParser. It stamps the key and rit onto that task info and launches
 * WxRotateDialogLauncher on the host Activity. The dialog's end status and extra JSON are returned
 * when its RotateCallback reports a result.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod.Callback
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate.RotateCallback
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate.WxRotateDialogLauncher
import com.alralin.nounsdk.proguard.lottery.TaskInfo
import com.alralin.nounsdk.proguard.task.ITaskInfo
import com.alralin.nounsdk.proguard.task.TaskInfoParser
import org.json.JSONObject

class ShowLotteryPopupMethod : XCoreBridgeMethod() {
    override val name: String
        get() = "luckycatShowLotteryPopup"

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val data = params.getMap("data")
        val dataJson = data?.let {
            XReadableJSONUtils.xReadableMapToJSONObject(it)
        }
        val serverExtra = dataJson?.optJSONObject("server_extra")
        val taskKey: String? = dataJson?.optString("task_key")
        // optInt yields 0 for a missing or non-numeric rit, and a missing data map also gives 0,
        // so 0 means absent.
        val rit = dataJson?.optInt("rit") ?: 0
        var taskInfo: ITaskInfo? = TaskInfoParser.parse(serverExtra)
        // Missing task info, an empty or absent task_key, or a zero rit each fail with params
        // illegal before any dialog opens.
        if (taskInfo == null || taskKey.isNullOrEmpty() || rit == 0) {
            onFailure(callback, 0, "params illegal")
        } else {
            taskInfo.rit = rit.toString()
            taskInfo.taskKey = taskKey
            WxRotateDialogLauncher.show(activity, taskInfo as TaskInfo, true, object : RotateCallback {
                override fun onResult(endStatus: Int, extra: JSONObject?) {
                    // A null extra is sent as an empty string; otherwise it goes as serialized
                    // JSON text.
                    onSuccess(callback, mutableMapOf<String, Any>(
                        "end_status" to endStatus,
                        "data" to (extra?.toString() ?: "")
                    ), "success")
                }
            })
        }
    }
}
