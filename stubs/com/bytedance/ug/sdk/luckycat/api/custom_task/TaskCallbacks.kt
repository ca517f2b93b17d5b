// Stand-in for the LuckyCat SDK (outside code): the custom-task callbacks and task extra that
// ILuckyCatService's task methods take.
package com.bytedance.ug.sdk.luckycat.api.custom_task

interface IOneTimeTaskCallback
interface IMultiTimeTaskCallback
interface IUpdateOneTimeTaskCallback
interface IUpdateMultiTimeTaskCallback

data class TaskExtra(val taskType: Int, val amount: Int, val times: Int, val extra: String)
