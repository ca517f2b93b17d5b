// Stand-in for the luckycat SDK (outside code): the callback of its feedback (user action) report.
package com.bytedance.ug.sdk.luckycat.api.config

interface IFeedbackCallback {
    fun onFinish(result: Boolean)
}
