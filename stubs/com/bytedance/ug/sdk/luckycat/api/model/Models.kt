// Stand-in for the LuckyCat SDK (outside code): the task reward that task listeners get and the
// monitor event that the SDK reports.
package com.bytedance.ug.sdk.luckycat.api.model

data class TaskReward(val taskKey: String, val rewardType: String, val amount: Int)

class MonitorEvent {
    var serviceName: String? = null
    var status: Int = 0
    var category: Map<String, String>? = null
}
