// Stand-in for the LuckyCat reward/task SDK's service, its browser and its wallet (outside code), registered with
// ServiceManager as ILuckyCatService, IBrowserService and IWalletService. It hands the config that it is started with
// to LuckyCatConfigManager, keeps the account state, each host's BrowserConfig and the task and reward listeners;
// a page's bridge call is dispatched by name to the registered method. Web pages open in the system browser. Local
// push and common requests go to the SDK's in-tree parts (LocalPushManager, CommonManager); float pendants are
// plain views (FloatPendantView) whose tips stopPendantView ends; the drama pages' pendants come from
// PendantFactory. The new-user red packet (also a page's, through RedManager) runs RedPacketNodeManager, goReward's
// unlock_video task DramaUnlocker, and a wallet update goes out on the EventBus and tells the listeners the reward
// server's current reward (the last paid claim, the balance).
// The other members answer plain defaults and keep nothing.
package com.bytedance.ug.sdk.luckycat.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.event.WalletChangedEvent
import com.alralin.nounsdk.proguard.page.PageState
import com.alralin.nounsdk.proguard.redpacket.RedPacketSuccessNode
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNodeManager
import com.alralin.nounsdk.proguard.reward.RewardApi
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XContextProviderFactory
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.callback.*
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig
import com.bytedance.ug.sdk.luckycat.api.custom_task.*
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketTaskListener
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.redpacket.TaskEndState
import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager
import com.bytedance.ug.sdk.luckycat.impl.localpush.LocalPushManager
import com.bytedance.ug.sdk.luckycat.impl.pendant.FloatPendantView
import com.bytedance.ug.sdk.luckycat.impl.pendant.PendantFactory
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaDetailFetcher
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaUnlocker
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class LuckyCatServiceStandIn : ILuckyCatService, IBrowserService, IWalletService {
    @Volatile var isLogin = false; private set
    private val browserConfigs = ConcurrentHashMap<String, IBrowserService.BrowserConfig>()
    private val floatPendants: MutableSet<FloatPendantView> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))
    private val taskRewardListeners = CopyOnWriteArraySet<ITaskRewardListener>()
    private val rewardQueryListeners = CopyOnWriteArraySet<IRewardChangeListener>()
    /** The activity of the page whose bridge call is being handled. */
    private var page: Activity? = null

    override fun init(application: Application, luckyCatConfig: LuckyCatConfig) {
        LuckyCatConfigManager.init(luckyCatConfig)
        LocalPushManager.schedulePush(luckyCatConfig.pushCallback)
        // A page's red packet: the new-user chain on the page's activity; the page hears whether a packet showed
        RedManager.jsRedPacketShower = { _, callback ->
            page?.let { activity ->
                tryShowRedPacketV2(activity, object : IRedPacketTaskListener {
                    override fun onEnd(status: TaskEndState) { callback?.onEnd(EndStatus.valueOf(status.name)) }
                })
            } ?: callback?.onEnd(EndStatus.STATUS_NOT_SHOW)
        }
    }

    override fun onAccountRefresh(isLogin: Boolean) { this.isLogin = isLogin }
    // The WeChat token: nothing here uses it
    override fun transmitWxTokenToSDK(accessToken: String?, refreshToken: String?, openId: String?) {}
    override fun clearWXTokenCache() {}
    override fun registerTaskRewardListener(listener: ITaskRewardListener) { taskRewardListeners.add(listener) }
    override fun unregisterTaskRewardListener(listener: ITaskRewardListener) { taskRewardListeners.remove(listener) }
    override fun registerRewardQueryListener(callback: IRewardChangeListener) { rewardQueryListeners.add(callback) }
    override fun unregisterRewardQueryListener(callback: IRewardChangeListener) { rewardQueryListeners.remove(callback) }

    override fun registerBrowserConfig(host: String, config: IBrowserService.BrowserConfig) { browserConfigs[host] = config }

    /**
     * The page loaded in [webView] (in [activity]) calls the bridge method [name]: the methods that
     * its host registered are asked for that name; the one found gets the page's objects and answers
     * through [callback]. False when the page's host or the name is not registered.
     */
    fun callBridge(activity: Activity, webView: WebView, name: String, params: JSONObject, callback: XBridgeMethod.Callback): Boolean {
        val config = browserConfigs[Uri.parse(webView.url ?: return false).host ?: return false] ?: return false
        val method = config.methods.map { it.getDeclaredConstructor().newInstance() }.firstOrNull { it.name == name } ?: return false
        (method as? XCoreBridgeMethod)?.contextProviderFactory = XContextProviderFactory().apply {
            registerHolder(Activity::class.java, activity)
            registerHolder(IViewListener::class.java, object : IViewListener { override val webview = webView })
            registerHolder(PageState::class.java, PageState(webView))
        }
        // The answer holds the method while the call is pending (the project's callbacks hold it weakly)
        val answer = object : XBridgeMethod.Callback {
            val handler = method
            override fun invoke(result: Map<String, Any?>) = callback.invoke(result)
        }
        page = activity
        try {
            method.handle(XReadableMap(params), answer, XBridgePlatformType.WEB)
        } finally {
            page = null
        }
        return true
    }

    /** Web pages open in the system browser; other schemas name pages that this stand-in has not. */
    override fun openSchema(context: Context, schema: String): Boolean {
        val uri = Uri.parse(schema)
        if (uri.scheme != "http" && uri.scheme != "https") return false
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    override fun openSchema(context: Context, model: SchemaModel): Boolean = model.url?.let { openSchema(context, it) } ?: false

    /** The new-user red packet: its two packets, from the server's settings check on (one chain at a time). */
    override fun tryShowRedPacketV2(context: Activity, callback: IRedPacketTaskListener?) =
        RedPacketNodeManager.start(RedPacketSuccessNode(), RedPacketNodeDetail(context, taskKeys = RED_PACKET_KEYS),
            callback ?: object : IRedPacketTaskListener { override fun onEnd(status: TaskEndState) {} })

    /**
     * The wallet (its pendant, the drama centre) fetches the balance again; the task listeners hear the
     * last paid claim's rewards, the reward listeners the balance.
     */
    override fun notifyUpdateWallet() {
        EventBus.post(WalletChangedEvent())
        PendantFactory.currentReward { data ->
            DramaDetailFetcher.rewards(data.optJSONArray("reward_list")).forEach { reward ->
                taskRewardListeners.forEach { it.onTaskReward(TaskReward(data.optString("task_key"), reward.rewardType, reward.rewardAmount)) }
            }
            rewardQueryListeners.forEach { it.notifyRewardChange(RewardApi.parseCurrentRewardData(data)) }
        }
    }

    override fun tryShowRedPacket(context: Context, callback: IRedCallback?) {}
    // Reward tasks by schema: unlock_video unlocks episodes (intent://get_reward) or loads its ads ahead (intent://preload)
    override fun goReward(context: Context, model: SchemaModel, callback: IGoRewardCallback) {
        val schema = model.url ?: return
        val uri = Uri.parse(schema)
        if (uri.getQueryParameter("task_key") != "unlock_video") return
        if (uri.host == "preload") DramaUnlocker.preload(context, schema) else DramaUnlocker.start(context, schema, callback)
    }
    override fun <T : IPendantView> createPendantView(config: PendantConfig, callback: IPendantViewCreatedCallback<T>) =
        PendantFactory.create(config, callback)
    override fun createPendantView(context: Context, page: String): IFloatPendantView = FloatPendantView(context, page).also { floatPendants.add(it) }
    override fun tryShowPush(activity: Activity, callback: AbsPushCallback?) = LocalPushManager.show(activity, callback)

    // The rest of the SDK (task tabs, red dots, custom tasks) is not used by the project.
    override fun onSettingData(data: JSONObject) {}
    override fun setIsNewUser(isNewUser: Boolean) {}
    override fun startPendantView(tag: String) {}
    override fun stopPendantView(tag: String) = synchronized(floatPendants) { floatPendants.forEach { it.stopTips() } }
    override fun isPendantTaskDone() = false
    override fun getArticleNotifyDuration() = 0
    override fun getVideoNotifyDuration() = 0
    override fun getRedDotData(): JSONObject? = null
    override fun startRedDot() {}
    override fun handleWXIntent(context: Context, intent: Intent, handler: IWXAPIEventHandler) {}
    override fun getTaskTabFragment(): ITaskTabFragment = object : ITaskTabFragment {}
    override fun getTaskTabFragmentV2(): ITaskTabFragment = getTaskTabFragment()
    override fun getBrowserFragment(url: String): ITaskTabFragment = getTaskTabFragment()
    override fun updateOneTimeTaskDone(taskKey: String, showToast: Boolean, callback: IUpdateOneTimeTaskCallback, step: Int, taskExtra: TaskExtra) {}
    override fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback) {}
    override fun getMultiTimeTaskProgress(taskKey: String, callback: IMultiTimeTaskCallback) {}
    override fun updateTaskProgress(taskKey: String, showToast: Boolean, progressValue: Int, callback: IUpdateMultiTimeTaskCallback) {}
    override fun updateMultiTimeTask(taskKey: String, showToast: Boolean, progressValue: Int, callback: IUpdateMultiTimeTaskCallback, taskExtra: TaskExtra) {}
    override fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {}
    override fun queryNoticeInfo(callback: IGetNoticeInfoCallback) {}
    override fun registerCpmListener(callback: ICpmCallback) {}
    override fun unregisterCpmListener() {}
    override fun updateOneTimeTaskDoneByExtra(taskKey: String, showToast: Boolean, taskExtra: TaskExtra, callback: IUpdateOneTimeTaskCallback) {}
    override fun updateTaskProgressByExtra(taskKey: String, showToast: Boolean, progressValue: Int, taskExtra: TaskExtra, callback: IUpdateMultiTimeTaskCallback) {}
    override fun requestCommon(type: String, data: JSONObject, callback: IRequestCommonCallback) = CommonManager.requestCommon(type, data, callback)
    override fun registerCommonListener(callback: ICommonListenerCallback) = CommonManager.registerCommonListener(callback)
    override fun unregisterCommonListener() = CommonManager.unregisterCommonListener()
    override fun getTaskEntrance(activity: Activity, taskKey: String): ITaskEntrance = object : ITaskEntrance {}
    override fun checkTaskReward(taskKey: String, callback: ICheckRewardCallback) {}
    override fun transmitWxRespToSDK(resp: BaseResp?) {}
    override fun preloadWebview() {}
    override fun getVersionCode() = 1
    override fun getVersionName() = "1.0.0-standin"
    override fun getVersionNameShort() = "1.0.0"

    private companion object {
        val RED_PACKET_KEYS = listOf("sp_package_redpack", "sp_package_redpack_second")
    }
}
