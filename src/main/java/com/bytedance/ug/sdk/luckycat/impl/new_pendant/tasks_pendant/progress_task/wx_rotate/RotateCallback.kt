package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import org.json.JSONObject

/**
 * The end of a lucky-wheel dialog: 0 done (with the raw reward answer in compact mode), 31001 a
 * dialog is already showing, 31002 the dialog could not open, 31003 closed.
 */
interface RotateCallback {
    fun onResult(code: Int, data: JSONObject?)

    fun onResult(code: Int) = onResult(code, null)

    fun notify(code: Int) = onResult(code)
}

/** Hands on only the first result of a shown dialog, which ends its show. */
class RotateCallbackAdapter(private val callback: RotateCallback?) : RotateCallback {
    private var ended = false

    override fun onResult(code: Int, data: JSONObject?) {
        if (ended) return
        ended = true
        WxRotateDialogLauncher.showing = false
        callback?.onResult(code, data)
    }
}

/** The first wheel dialog; this SDK has only the second, which serves both styles. */
typealias WxRotateDialogActivity = WxRotateDialogActivityV2
