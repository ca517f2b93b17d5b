package com.alralin.nounsdk.proguard.lottery

/**
 * One lucky-wheel draw: the task progress after it and the prize (node, type and amount; a task
 * key when the prize is cash to withdraw).
 */
class LuckyDrawResult(val taskStates: TaskStates) {
    private var nodeNo = 0
    private var cashAmount = 0
    private var taskKey: String? = null
    private var amount = 0
    private var type = ""

    fun setNodeNo(nodeNo: Int) { this.nodeNo = nodeNo }

    fun setCashAmount(cashAmount: Int) { this.cashAmount = cashAmount }

    fun getCashAmount(): Int = cashAmount

    fun setTaskKey(taskKey: String?) { this.taskKey = taskKey }

    fun getTaskKey(): String? = taskKey

    fun setAmount(amount: Int) { this.amount = amount }

    fun getAmount(): Int = amount

    fun setType(type: String) { this.type = type }

    fun getType(): String = type

    override fun toString() = "LuckyDrawResult(nodeNo=$nodeNo, type=$type, amount=$amount, cashAmount=$cashAmount, taskKey=$taskKey)"
}
