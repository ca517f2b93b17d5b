/*
 * Drives the reward SDK's start-up once AppLogProxy has a device id. init stores the config,
 * context and callback in this singleton, then either posts core init at once to a dedicated
 * background thread or, when no did exists yet, arms a main-thread timeout and registers an
 * observer. Whichever of the observer or the timeout runs first under the object's lock decides
 * the outcome: the timeout reports failure, while the observer posts core init. initCore then sets
 * up logging, global settings, the security SDK, LuckyCat and finally dpsdk, whose completion
 * records readiness, notifies the caller on the main thread and finishes InitStage.
 */
package com.bytedance.pangrowth.reward.core.helper

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import com.bytedance.applog.IDataObserver
import com.bytedance.pangrowth.reward.AppConfigConstants
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.dpsdk.DpSdkInitCallback
import com.bytedance.pangrowth.reward.dpsdk.DpSdkInitializer
import com.bytedance.pangrowth.reward.helper.AdclogHelper
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.pangrowth.reward.helper.TTWebviewHelper
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.dp.DPLuck
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.ug.sdk.detect.DetectResult
import com.bytedance.ug.sdk.detect.Detector
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ISecDepend
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.luckycat.AccountConfig
import com.alralin.nounsdk.proguard.luckycat.AppConfig
import com.alralin.nounsdk.proguard.luckycat.AuthConfig
import com.alralin.nounsdk.proguard.luckycat.EventConfig
import com.alralin.nounsdk.proguard.luckycat.JsBridgeConfig
import com.alralin.nounsdk.proguard.luckycat.NetworkConfig
import com.alralin.nounsdk.proguard.luckycat.PermissionConfig
import com.alralin.nounsdk.proguard.luckycat.RedDotConfig
import com.alralin.nounsdk.proguard.luckycat.ShareConfig
import com.alralin.nounsdk.proguard.luckycat.UiConfig
import com.alralin.nounsdk.proguard.luckycat.WebviewConfig
import com.alralin.nounsdk.proguard.dpstatus.DpSdkIncludeStatus
import com.alralin.nounsdk.proguard.dpstatus.DpSdkStatus
import com.alralin.nounsdk.proguard.util.EventTracker as AppLogEventReporter
import com.alralin.nounsdk.proguard.applog.AppLogIdHolder
import com.alralin.nounsdk.proguard.manager.InitStage
import com.alralin.nounsdk.proguard.sec.SecManager
import org.json.JSONObject

/**
 * 积分SDK初始化管理类：等待AppLog生成did后，初始化LuckyCat、安全SDK和dpsdk等
 */
@SuppressLint("StaticFieldLeak")
object AlralinManager {

    private const val TAG = "AlralinManager"

    /**
     * Set by init and read later on the init thread; initCoreAfterDid depends on it being
     * non-null, which holds because init assigns it before registering the observer.
     */
    private var context: Context? = null
    private var rewardConfig: RewardConfig? = null
    /**
     * Optional. onDidTimeout reports false to it and onDpSdkInit posts true to it, so a null
     * callback only means nobody hears the outcome.
     */
    private var initCallback: IRewardInitCallback? = null

    /**
     * Main-looper handler that runs the did timeout and delivers the success callback, so the
     * caller hears both results on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    //积分SDK是否等待did，用于did异步初始化时的逻辑
    private var waitingForDid = false

    // 初始化线程：核心初始化在该线程中执行
    private val initThread = HandlerThread("reward_init_thread").apply { start() }
    /**
     * The thread starts when the object is first used and is never quit. initCore runs serially
     * here, off the main thread, whether init found a did or the observer supplied one later.
     */
    private val initHandler = android.os.Handler(initThread.looper)

    private var didWaitTimeoutMs: Long = 3000L  // did等待超时时间，默认3秒，非debug模式下为5秒

    // dpsdk初始化是否成功
    private var dpSdkInitSuccess = false

    /**
     * Looked up from ServiceManager on each init call; if none is registered it stays null and
     * initLuckyCat skips LuckyCat init without error.
     */
    private var luckyCatService: ILuckyCatService? = null// LuckyCat服务

    /**
     * 初始化积分SDK管理类
     */
    fun init(rewardConfig: RewardConfig, context: Context, callback: IRewardInitCallback?) {
        // Stored before branching so the deferred path (initCoreAfterDid, buildLuckyCatConfig,
        // initSecSdk) can read these fields later.
        this.rewardConfig = rewardConfig
        this.context = context
        this.initCallback = callback
        luckyCatService = ServiceManager.getInstance().getService(ILuckyCatService::class.java)
        PreInitHelper.preInit(context)

        //判断是否已经获取到 did
        if (!AppLogProxy.getDid().isNullOrEmpty()) {
            waitingForDid = false
            Logger.d(TAG, "did already generated, init immediately")
            // 有了did，立刻初始化core
            initHandler.post { initCoreAsync(rewardConfig, context) }
        } else {
            waitingForDid = true
            Logger.d(TAG, "did not generated, wait for it")

            // Example: with isDebug false the timeout becomes 5000 ms; with isDebug true it keeps
            // the field's current value, which is 3000 ms on a first call.
            if (!rewardConfig.isDebug) {
                didWaitTimeoutMs = 5000L //非debug模式，等待5秒
            }
            // The timeout is armed before the observer is registered; if the did arrives first,
            // onDidTimeout later finds waitingForDid false and returns without reporting.
            mainHandler.postDelayed({
                onDidTimeout()
            }, didWaitTimeoutMs)

            // The observer is never removed; after either outcome its callbacks only reach the
            // waitingForDid check in onDidUpdated.
            AppLogProxy.addDataObserver(AppLogDataObserver())
        }
    }

    /**
     * 获取到did之后的逻辑
     */
    @Synchronized
    private fun onDidUpdated() {
        Logger.d(TAG, "did updated, did = ${AppLogProxy.getDid()}")
        // Whichever of onDidUpdated and onDidTimeout clears the flag first wins; both hold this
        // object's lock, so only one of them goes on. After a timeout, a late did no longer starts
        // core init.
        if (waitingForDid) {
            Logger.d(TAG, "init after did generated")
            waitingForDid = false
            // Core init is handed to initThread instead of running on the observer's calling
            // thread.
            initHandler.post { initCoreAfterDid() }
        }
    }

    /**
     * 初始化日志输出到控制台
     */
    private fun initLogging(config: RewardConfig, context: Context) {
        // 初始化adclog相关
        AdclogHelper.initAdclog(context)
        // Routes Logger output to AdclogHelper through this callback; in debug mode the log level
        // is also lowered to DEBUG.
        Logger.setLoggerCallback { type, tag, message, throwable ->
            AdclogHelper.onALogEvent(type, tag, message, throwable)
        }

        if (config.isDebug) {
            Logger.setLogLevel(Log.DEBUG)
        }
    }

    /**
     * 初始化SDK核心逻辑，在did生成后调用，见 @see [init] 方法。
     */
    private fun initCore(config: RewardConfig?, context: Context) {
        // If config were null, core init would stop here before dpsdk, so onDpSdkInit and the
        // caller's success callback would never run.
        val configIsNull = config == null
        Logger.d(TAG, "rewardConfig is null ? $configIsNull")
        if (config == null) {
            return
        }

        Logger.d(TAG, "init core")

        // The steps below run in order on initThread. The caller hears success only through the
        // dpsdk callback at the end, not from any earlier step.
        CoreInitializer.init()
        CoreStarter.start()
        initLogging(config, context)
        Logger.d(TAG, "init start")

        //设置全局配置
        configureRewardSettings(context.applicationContext as Application, config)
        //设置appid
        AppIdHolder.setAppId(config.appId ?: "")
        config.redConfig?.let { RedConfigHolder.init(it) }
        RewardConfigInitializer.init(context, config)
        //初始化安全SDK
        initSecSdk(context, config)
        //初始化LuckyCat SDK
        initLuckyCat(context, config)
        SdkEnv.init(context)
        PostInitHelper.run()
        //上报ttwebview已加载
        if (TTWebviewHelper.isLoaded()) {
            // The TTWebView event is reported with an empty JSON object as its parameters.
            AppLogEventReporter.report("luckycat_webview_ttwebview_loaded", JSONObject())
        }
        //初始化adclog的云端配置
        AdclogHelper.initCloud(context, AppLogProxy.getDid())

        //初始化dpsdk
        initDpSdk(context.applicationContext as Application, config, DpSdkInitCallback {
            // onDpSdkInit runs on whatever thread DpSdkInitializer calls back on; in the two
            // branches that complete synchronously, that is initThread.
            onDpSdkInit(it)
        })
    }

    /**
     * 初始化LuckyCat SDK
     */
    private fun initLuckyCat(context: Context, config: RewardConfig?) {
        AppLogIdHolder.setAppId(config?.appId)
        EventConfig.onAppLogEvent("alralin_red_package_init_start", null)
        try {
            // Any Throwable from LuckyCat init, Errors included, is caught and logged at debug
            // level, so initCore goes on to SdkEnv and dpsdk even when LuckyCat failed.
            luckyCatService?.init(context.applicationContext as Application, buildLuckyCatConfig())
        } catch (e: Throwable) {
            Logger.d(TAG, e.message, e)
        }
    }

    /**
     * 初始化安全SDK
     */
    private fun initSecSdk(context: Context, config: RewardConfig?) {
        // Only a Boolean value counts: a missing key or a String such as "true" yields false, so
        // security init proceeds.
        val disableSec =
            (config?.redConfig?.appConfig?.extraConfig?.get("sec_disable") as? Boolean)
                ?: false
        if (!disableSec) {
            val singleInit =
                (config?.redConfig?.appConfig?.extraConfig?.get("sec_only_once") as? Boolean)
                    ?: false
            // singleInit follows the same rule as disableSec: it is false unless the map holds a
            // Boolean true.
            SecManager.init(context, rewardConfig?.appId, SdkEnv.isEnabled(), singleInit)
        } else {
            Logger.d(TAG, "disable sec by developer")
        }
        // The event callback is installed even when SecManager.init was skipped, and it forwards
        // each security event to onAppLogEvent.
        SecManager.setEventCallback { event, params ->
            onAppLogEvent(event, params)
        }
    }

    /**
     * 构造LuckyCat SDK的配置
     */
    private fun buildLuckyCatConfig(): LuckyCatConfig {
        // Reads the stored rewardConfig, not initCore's parameter; when redConfig is null the
        // builder receives null sub-configs, with precreate false and debug false.
        val redConfig = rewardConfig?.redConfig
        return LuckyCatConfig.Builder()
            .setAccountConfig(AccountConfig(redConfig?.accountService))                //账户相关
            .setADConfig(redConfig?.adConfig)                                                   //广告相关
            .setAppConfig(AppConfig(redConfig))                                             //app相关
            .setAuthConfig(AuthConfig())                                                    //Auth相关
            .setNetworkConfig(NetworkConfig(redConfig?.appConfig))                     //网络相关
            .setPermissionConfig(PermissionConfig())                                        //权限相关
            .setRedDotConfig(RedDotConfig())                                                //红点相关
            .setShareConfig(ShareConfig())                                                  //分享相关
            .setWebviewConfig(WebviewConfig(redConfig?.isNeedPrecreate ?:false))                                     //WebView相关
            .setLuckyCatImageLoader(redConfig?.luckyCatImageLoader)                     //ImageLoad相关
            .setLuckyCatCommonAdConfig(redConfig?.luckyCatCommonAdConfig)               //LuckyCatCommonAD相关
            .setPushCallback(redConfig?.pushCallback)               //push 回调
            .setUIConfig(UiConfig(redConfig?.luckyCatImageLoader, redConfig?.uiConfig)) //UI相关
            .setEventConfig(EventConfig)                                                    //埋点相关
            .setJsBridgeConfig(JsBridgeConfig())                                            //js相关
            .setDebug(rewardConfig?.isDebug ?: false)                                            //是否Debug模式
            .setSecDependConfig(SecDependAdapter())                                         //安全SDK相关
            .setRedPacketConfig(redConfig?.redPacketConfig)                                 //红包相关
            .setWXAuthConfig(rewardConfig?.wxAuthConfig)                                       //微信授权相关
            .setExtraAdConfig(rewardConfig?.adConfig?.extraAdConfig)                                     //额外广告配置
            .build()
    }

    /**
     * 初始化dpsdk
     *
     * @param application 上下文
     * @param config 配置
     * @param callback SDK初始化后的回调
     */
    private fun initDpSdk(
        application: Application,
        config: RewardConfig,
        callback: DpSdkInitCallback?
    ) {
        // Every branch completes through internalCallback, so each path passes through
        // onDpSdkCallback, which records the result and notifies the caller's callback.
        val internalCallback = DpSdkInitCallback { success ->
            onDpSdkCallback(callback, success)
        }

        // Example: isInitDpSDK true with dpsdk included lets DpSdkInitializer decide success
        // later. isInitDpSDK false but included injects callbacks and reports true at once. Not
        // included also reports true, yet isDpSdkReady still returns false because of its include
        // check.
        if (config.isInitDpSDK && DpSdkStatus.include == DpSdkIncludeStatus.INCLUDE_STATUS) {
            Logger.d(TAG, "init dpsdk by reward")
            DpSdkInitializer.init(application, config, internalCallback)
        } else if (DpSdkStatus.include == DpSdkIncludeStatus.INCLUDE_STATUS) {
            Logger.d(TAG, "init dpsdk by developer, just inject callbacks")
            DpSdkInitializer.injectCallback()
            internalCallback.onInitComplete(true)
        } else {
            Logger.d(TAG, "no dpsdk, just return")
            internalCallback.onInitComplete(true)
        }
    }

    /**
     * 将RewardConfig中的配置写入全局配置
     */
    private fun configureRewardSettings(
        context: Application,
        config: RewardConfig?
    ) {
        if (config == null) return

        //设置appid
        DramaViewContract.setAppId(config.appId)
        //设置context
        DramaViewContract.setContext(context)
        //设置是否为debug模式
        DramaViewContract.setDebug(config.isDebug)
        //设置RewardConfig
        DramaViewContract.setRewardConfig(config)
        // 设置广告视频事件回调
        DramaViewContract.setAdVideoEventCallback(config.adVideoEventCallback)
        // 配置 DebugSettings参数
        val debugSettings = config.redConfig?.debugSettings
        // Example: debugSettings {"boe": true, "ssr": "no"} gives boe true, ppe false and ssr
        // true. The first four flags need exactly Boolean true, while ssr defaults to true unless
        // a Boolean is present.
        DramaViewContract.setBoe(debugSettings?.get("boe") == true)
        DramaViewContract.setSwitchApp(debugSettings?.get("switch_app") == true)
        DramaViewContract.setPpe(debugSettings?.get("ppe") == true)
        DramaViewContract.setFePpe(debugSettings?.get("fe_ppe") == true)
        DramaViewContract.setSsr((debugSettings?.get("ssr") as? Boolean) ?: true)
        DramaViewContract.setPpeHeader((debugSettings?.get("ppe_header") as? String) ?: "")
        DramaViewContract.setFePpeHeader((debugSettings?.get("feppe_header") as? String) ?: "")

        // The extraConfig flags below default to false when the map, the key or a Boolean value is
        // missing.
        val extraConfig = config.redConfig?.appConfig?.extraConfig

        // 从 extraConfig 获取 secDisable 配置值，默认为 false
        DramaViewContract.setSecDisable(extraConfig?.get(AppConfigConstants.SEC_DISABLE) as? Boolean ?: false)

        // 配置 安全SDK 是否只初始化一次
        DramaViewContract.setSecOnlyOnce(extraConfig?.get(AppConfigConstants.SEC_ONLY_ONCE) as? Boolean ?: false)

        // 配置 webview预加载是否禁用
        DramaViewContract.setWebviewPreloadDisable(extraConfig?.get(AppConfigConstants.WEBVIEW_PRELOAD_DISABLE) as? Boolean ?: false)

        // 配置 DJX中是否禁用挂件
        DramaViewContract.setDisablePendantInDjx(extraConfig?.get(AppConfigConstants.DISABLE_PENDANT_IN_DJX) as? Boolean ?: false)
        // 设置 AD 广告参数
        DramaViewContract.setAdConfig(config.adConfig)
        // 设置AppConfig
        DramaViewContract.setAppConfig(config.redConfig?.appConfig)
    }

    /**
     * dp sdk 有没有初始化成功。需要依赖dp sdk存在 && dp sdk初始化成功
     */
    fun isDpSdkReady(): Boolean {
        // dpSdkInitSuccess is written only by onDpSdkCallback, so this returns false before dpsdk
        // completes and whenever core init never started, such as after the did timeout.
        return DpSdkStatus.include == DpSdkIncludeStatus.INCLUDE_STATUS && dpSdkInitSuccess
    }

    /**
     * 短剧sdk有没有初始化成功。需要依赖djx sdk存在 && djx初始化成功
     */
    fun isDjxReady(): Boolean {
        // Unlike isDpSdkReady, this keeps no local flag and asks DJXSdk directly on every call.
        return DpSdkStatus.djxInclude == DpSdkIncludeStatus.INCLUDE_STATUS
                && DJXSdk.isStartSuccess()
    }

    private fun initCoreAsync(rewardConfig: RewardConfig, context: Context) {
        initCore(rewardConfig, context)
    }

    /**
     * did超时逻辑
     */
    @Synchronized
    private fun onDidTimeout() {
        // Returns early when onDidUpdated already cleared the flag, so a did that beat the timeout
        // suppresses the failure report.
        if (!waitingForDid) {
            return
        }

        waitingForDid = false

        // Runs on the main thread. The caller gets false, and core init is never started for this
        // init call.
        initCallback?.onInitResult(false)
        val result = DetectResult.FATAL(
            "初始化检查",
            "AppLog未生成did，将导致积分SDK功能不可用。可能原因：" +
                    "1.未正确初始化applog " +
                    "2.无网络连接 " +
                    "3. 私有化部署(参考文档AbsAppLogConfig)；" +
                    "请仔细阅读接入文档中的applog接入部分；"
        )
        // The FATAL result goes straight to Detector; its message describes the missing did and
        // likely causes.
        Detector.postDirectly(listOf(result))
    }

    /**
     * did生成后，初始化Core
     */
    private fun initCoreAfterDid() {
        // context!! holds because init assigns context before registering the observer that leads
        // here.
        initCore(rewardConfig, context!!)
    }

    /**
     * SDK初始化成功回调。
     */
    private fun notifyInitSuccess() {
        // Always reports true, so a dpsdk failure shows only through isDpSdkReady. initCallback is
        // checked for null in onDpSdkInit before this is posted.
        initCallback!!.onInitResult(true)
    }

    /**
     * dpsdk初始化结束后，在主线程通知初始化成功
     */
    private fun onDpSdkInit(success: Boolean) {
        Logger.d(TAG, "dpsdk init success: $success")
        // The success post is skipped when no callback was given; InitStage still finishes either
        // way.
        if (initCallback != null) {
            mainHandler.post { notifyInitSuccess() }
        }
        // What waits for the start (the local push) runs now
        InitStage.getInstance().finish()
        Logger.d(TAG, "init end")
    }

    /**
     * AppLog发生更新的回调，did一旦获取到就会回调一次。
     */
    private class AppLogDataObserver : IDataObserver {

        /**
         * onRemoteIdGet and onIdLoaded both funnel into onDidUpdated. Repeated or late calls post
         * nothing, because only the first call made while waitingForDid is true posts core init.
         */
        override fun onRemoteIdGet(
            isNewUser: Boolean,
            did: String?,
            install_id: String?,
            ssid: String?,
            bdDid: String?,
            clientUdid: String?,
            openUdid: String?
        ) {
            onDidUpdated()
        }

        override fun onIdLoaded(did: String?, iid: String?, uuid: String?) {
            onDidUpdated()
        }

        /**
         * Config, AB and vid callbacks play no part in waiting for the did and are left empty.
         */
        override fun onRemoteConfigGet(isNewUser: Boolean, config: JSONObject?) {
        }

        override fun onRemoteAbConfigGet(isNewUser: Boolean, config: JSONObject?) {
        }

        override fun onAbVidsChange(vids: String?, config: String?) {
        }

    }

    /**
     * 安全SDK依赖，负责上报安全SDK相关数据
     */
    private class SecDependAdapter : ISecDepend {
        override fun report(eventType: String) {
            // Forwards only the event type; the first two arguments to SecManager.report are null.
            SecManager.report(null, null, eventType)
        }
    }

    /**
     * dpsdk初始化完成后的处理：回调调用方、记录结果并通知DPLuck
     *
     * @param callback
     */
    private fun onDpSdkCallback(
        callback: DpSdkInitCallback?,
        success: Boolean
    ) {
        // 处理DPSDK回调
        callback?.onInitComplete(success)
        // The caller's callback runs before the flag is stored, so isDpSdkReady called inside that
        // callback still returns the previous value.
        dpSdkInitSuccess = success
        // 检查版本并调用相应方法
        if (DpSdkStatus.include == DpSdkIncludeStatus.INCLUDE_STATUS) {
            try {
                if (DPSdk.getVersion().compareTo("4.1.0.1") >= 0) {
                    DPLuck.invokeLuckyCatInitCallback(success)
                }
            } catch (e: Exception) {
                // Exceptions from the version check or the DPLuck call are logged at error level
                // and swallowed; dpSdkInitSuccess is already set by then.
                Log.e("AlralinManager", "The red packet maybe not appeared，cause dp sdk version is too low, please update. current version is ${DPSdk.getVersion()}")
            }
        }
    }

    /**
     * 上报AppLog埋点
     */
    private fun onAppLogEvent(event: String, obj: JSONObject?) {
        // Serves as the SecManager event sink installed in initSecSdk.
        AppLogEventReporter.report(event, obj)
    }

}
