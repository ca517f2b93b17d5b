// Stand-in for the reward SDK (com.bytedance.pangrowth.reward.dpsdk, outside code): the result of the
// content SDK's start.
package com.bytedance.pangrowth.reward.dpsdk

fun interface DpSdkInitCallback {
    fun onInitComplete(success: Boolean)
}
