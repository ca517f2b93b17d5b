/*
 * Declares the public contract of the coin and reward SDK: initialization with an Application and
 * a LuckyCatConfig, account and settings updates, pendant creation and display, red dot and red
 * packet prompts, one-time and multi-time task progress, reward queries, schema navigation, and
 * forwarding of WeChat tokens and responses. Most queries report through callback interfaces
 * rather than return values. Listener pairs differ in shape: the task-reward and reward-change
 * unregister methods take the listener instance, while unregisterCpmListener and
 * unregisterCommonListener take no argument. updateMultiTimeTask defaults its taskExtra to
 * TaskExtra(0, 0, 0, ""), and createPendantView is overloaded as a synchronous nullable result or
 * a generic callback.
 */
package com.bytedance.ug.sdk.luckycat.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ICommonListenerCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig
import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateMultiTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketTaskListener
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.json.JSONObject

/**
 * 金币系统对外的服务
 */
interface ILuckyCatService {

    /**
     * Receives settings as a raw JSONObject; the interface fixes no schema for its contents.
     */
    fun onSettingData(data: JSONObject)

    //账号登录状态刷新
    fun onAccountRefresh(isLogin: Boolean)

    //设置是否是新用户
    fun setIsNewUser(isNewUser: Boolean)

    /**
     * 创建浮窗View
     * @param context 上下文
     * @param page 浮窗所在页面
     */
    fun createPendantView(context: Context, page: String): IFloatPendantView?


    /**
     * 展示浮窗
     * @param tag 浮窗标签
     */
    fun startPendantView(tag: String)

    /**
     * 隐藏浮窗
     * @param tag 浮窗标签
     */
    fun stopPendantView(tag: String)

    /**
     * 浮窗任务是否完成
     */
    fun isPendantTaskDone(): Boolean

    /**
     * 获取文章阅读提醒时长
     */
    fun getArticleNotifyDuration(): Int

    /**
     * 获取视频阅读提醒时长
     */
    fun getVideoNotifyDuration(): Int

    /**
     * 获取对应红点的数据
     */
    fun getRedDotData(): JSONObject?

    /**
     * 开始红点
     */
    fun startRedDot()

    /**
     * 初始化金币SDK
     */
    fun init(application: Application, luckyCatConfig: LuckyCatConfig)

    /**
     * Takes a WeChat callback Intent together with an IWXAPIEventHandler, the WeChat Open SDK
     * handler type that receives request and response events. transmitWxRespToSDK and
     * transmitWxTokenToSDK below accept the response and the tokens as nullable values instead.
     */
    fun handleWXIntent(context: Context, intent: Intent, handler: IWXAPIEventHandler)

    /**
     * 获取任务Tab Fragment
     */
    fun getTaskTabFragment(): ITaskTabFragment

    /**
     * 获取任务Tab Fragment
     */
    fun getTaskTabFragmentV2(): ITaskTabFragment


    /**
     * 尝试触发展示红包
     * @param context 上下文
     * @param callback 展示回调监听
     */
    fun tryShowRedPacket(context: Context, callback: IRedCallback?)

    /**
     * 尝试触发展示红包
     * @param context 页面上下文
     * @param callback 展示回调监听
     */
    fun tryShowRedPacketV2(context: Activity, callback: IRedPacketTaskListener?)

    /**
     * 更新任务完成情况
     * @param step 更新步骤
     * @param taskExtra 自定义任务数据
     */
    fun updateOneTimeTaskDone(
        taskKey: String,
        showToast: Boolean,
        callback: IUpdateOneTimeTaskCallback,
        step: Int,
        taskExtra: TaskExtra
    )

    /**
     * Queries the one-time task status for a task key, with the result delivered through
     * IOneTimeTaskCallback. The matching updates are updateOneTimeTaskDone and
     * updateOneTimeTaskDoneByExtra, which differ in parameter order and in whether a step is
     * passed.
     */
    fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback)

    /**
     * 获取多次奖励任务进度
     */
    fun getMultiTimeTaskProgress(taskKey: String, callback: IMultiTimeTaskCallback)

    /**
     * 更新任务进度
     */
    fun updateTaskProgress(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        callback: IUpdateMultiTimeTaskCallback
    )

    /**
     * 更新任务进度
     */
    fun updateMultiTimeTask(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        callback: IUpdateMultiTimeTaskCallback,
        taskExtra: TaskExtra = TaskExtra(0, 0, 0, "")
    )

    /**
     * 尝试触发展示推送
     * @param activity 页面上下文
     * @param callback 展示回调监听
     */
    fun tryShowPush(activity: Activity, callback: AbsPushCallback?)

    /**
     * 注册任务完成奖励回调
     */
    fun registerTaskRewardListener(listener: ITaskRewardListener)

    /**
     * 反注册任务完成奖励回调
     */
    fun unregisterTaskRewardListener(listener: ITaskRewardListener)

    /**
     * 注册奖励变化回调
     */
    fun registerRewardQueryListener(callback: IRewardChangeListener)

    /**
     * 反注册奖励变化回调
     */
    fun unregisterRewardQueryListener(callback: IRewardChangeListener)

    /**
     * 查询当前奖励
     */
    fun queryCurrentReward(callback: IGetRewardOneTimeCallback)

    /**
     * 查询通知信息
     */
    fun queryNoticeInfo(callback: IGetNoticeInfoCallback)

    /**
     * 注册CPM监听
     */
    fun registerCpmListener(callback: ICpmCallback)

    /**
     * 反注册CPM监听
     */
    fun unregisterCpmListener()

    /**
     * 通过taskExtra更新一次性任务完成情况
     */
    fun updateOneTimeTaskDoneByExtra(
        taskKey: String,
        showToast: Boolean,
        taskExtra: TaskExtra,
        callback: IUpdateOneTimeTaskCallback
    )

    /**
     * 通过taskExtra更新多次任务进度
     */
    fun updateTaskProgressByExtra(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        taskExtra: TaskExtra,
        callback: IUpdateMultiTimeTaskCallback
    )

    /**
     * 请求通用接口
     */
    fun requestCommon(type: String, data: JSONObject, callback: IRequestCommonCallback)

    /**
     * 注册通用监听
     */
    fun registerCommonListener(callback: ICommonListenerCallback)

    /**
     * 反注册通用监听
     */
    fun unregisterCommonListener()

    //获取TaskEntrance任务入口
    fun getTaskEntrance(activity: Activity, taskKey: String): ITaskEntrance

    /**
     * 检测任务奖励
     */
    fun checkTaskReward(taskKey: String, callback: ICheckRewardCallback)

    /**
     * 跳转领取奖励
     */
    fun goReward(context: Context, model: SchemaModel, callback: IGoRewardCallback)

    // 跳转到指定schema
    fun openSchema(context: Context, schema: String): Boolean

    // 跳转到指定schema
    fun openSchema(context: Context, model: SchemaModel): Boolean

    // 将微信token传给SDK
    fun transmitWxTokenToSDK(accessToken: String?, refreshToken: String?, openId: String?)

    // 将微信回调结果传给SDK
    fun transmitWxRespToSDK(resp: BaseResp?)

    //预加载webview
    fun preloadWebview()

    /**
     * Returns the SDK version as an integer code; getVersionName and getVersionNameShort give the
     * string forms.
     */
    fun getVersionCode(): Int

    fun getVersionName(): String

    fun getVersionNameShort(): String


    /**
     * Clears the cached WeChat token state; new tokens reach the SDK through transmitWxTokenToSDK.
     */
    fun clearWXTokenCache()


    /**
     * 创建挂件，拿到IPendantView的子类实现
     * @param config 创建pendant的配置
     */
    fun <T : IPendantView> createPendantView(
        config: PendantConfig,
        callback: IPendantViewCreatedCallback<T>
    )

}
