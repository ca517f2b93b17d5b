package com.alralin.nounsdk.api.internal

import android.app.Application
import android.os.SystemClock
import com.alralin.nounsdk.api.NounErrorCode
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.utils.InstallUtils
import com.alralin.nounsdk.api.utils.NounLogUtils
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.NounSdkImpl
import com.alralin.nounsdk.core.ad.splash.SplashAdManager
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.adapter.LuckycatAdConfig
import com.alralin.nounsdk.proguard.adservice.DirectAdService
import com.alralin.nounsdk.proguard.common.AppLifecycleMonitor
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.config.ErrorCallback
import com.alralin.nounsdk.proguard.config.NounSettingsManager
import com.alralin.nounsdk.proguard.init.ApmHelper
import com.alralin.nounsdk.proguard.init.DjxInitHelper
import com.alralin.nounsdk.proguard.init.InitReporter
import com.alralin.nounsdk.proguard.init.RewardSdkInitHelper
import com.alralin.nounsdk.proguard.payment.EMPayManager
import com.bytedance.alralin.reward.core.helper.RewardService
import com.bytedance.pangrowth.reward.api.IRewardService
import com.alralin.nounsdk.proguard.skit.SkitIdHelper
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.alralin.nounsdk.proguard.util.AppContextHolder
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager

/**
 * Sets the SDK's parts going, in the order of NounSDK's timestamps, and reports the result to the
 * host's InitListener.
 */
object NounSdkInitHelper {

    /** The reward SDK's start, as its init task is logged. */
    const val TASK_REWARD_SDK = "REWARD_SDK"

    //是否以插件方式运行
    @JvmStatic
    var isRunningPlugin: Boolean = false

    fun init(config: NounSdkConfig, listener: NounSDK.InitListener?) {
        NounSDK.initCount++
        NounSDK.initPrivacyConfirmTimeStamp = SystemClock.elapsedRealtime()
        try {
            NounSdkImpl.config = config
            AppContextHolder.init(config.context)
            InstallUtils.onLaunch()
            val reporter = NounSdkApiReporter.getInstance()
            reporter.logEventSdkInitStart(NounSDK.initCount)
            reporter.logEventSdkPrivacy(NounSDK.initPrivacyConfirmTimeStamp - NounSDK.initStartTimeStamp, NounSDK.initCount)
            NounLogUtils.initCommonParam(config)
            ApmHelper.init(config.context, config.appId)
            // The cached settings apply at once; the server's replace them when they arrive.
            NounSettingsManager.init()
            // Before the boot settings, so that the DJX login hears of their user; DjxInitHelper logs the result.
            DjxInitHelper.init(config.context.applicationContext as Application, config.dpConfigName, DJXSdkConfig()) { _, _ -> }
            BootSettingsManager.loadBootSettings(BootSettingsResult)
            // Ads: the hot-start splash follows the app's background and foreground; the reward
            // parts find the AdLoader service, and the ad config that RewardSdkInitHelper gives the
            // reward SDK (its start sets it again)
            (config.context.applicationContext as? Application)?.let { AppLifecycleMonitor.init(it) }
            AppLifecycleMonitor.addAppStateListener(SplashAdManager)
            ServiceManager.getInstance().registerService(AdLoader::class.java, DirectAdService())
            // The reward SDK's pages that its red-packet clicks open (the draw-video screen)
            ServiceManager.getInstance().registerService(IRewardService::class.java, RewardService)
            LuckyCatConfigManager.adConfig = LuckycatAdConfig(true)
            EMPayManager.init()
            // The short-drama SDK is the SDK's own to start, so the reward SDK does not start it.
            val rewardStart = SystemClock.elapsedRealtime()
            RewardSdkInitHelper.init(config.context.applicationContext as Application,
                RewardConfig.Builder().appId(config.appId).siteId(config.siteId).debug(config.debug).initDpSDK(false).build()) {
                NounLogUtils.onNounInitTaskResultLog(TASK_REWARD_SDK, it, SystemClock.elapsedRealtime() - rewardStart)
            }
            NounSDK.initAdStartWaitTimeStamp = SystemClock.elapsedRealtime()
            NounSDK.initAdFinishedTimeStamp = SystemClock.elapsedRealtime()
            reporter.logEventSdkAd(NounSDK.initAdFinishedTimeStamp - NounSDK.initAdStartWaitTimeStamp, NounSDK.initCount)
        } catch (e: Exception) {
            onResult(listener, false, NounErrorCode.ERROR_UNKNOWN, e.toString())
            return
        }
        onResult(listener, true, NounErrorCode.OK, "success")
    }

    /**
     * Counts a successful init before the init events are logged, so that they tell the first
     * successful init from later ones; then sends them, with the buffered ones, to the tracker.
     */
    private fun onResult(listener: NounSDK.InitListener?, success: Boolean, code: Int, message: String) {
        NounSDK.initSuccess = success
        try {
            if (success) InstallUtils.onInitSuccess()
            NounLogUtils.startLaunchLog()
            NounLogUtils.onNounSdkInitResultLog(success, code, message)
            InitReporter.reportInitResult(Sdk.SDK_VERSION_NAME, code, message, SystemClock.elapsedRealtime() - NounSDK.initStartTimeStamp)
            InitReporter.reportRegisterEvents()
            InitReporter.reportSpEvents(NounLogUtils.KEY_INIT_LOG)
        } catch (e: Exception) {
            NounLogger.e("NounSdkInitHelper", "init report failed: $e")
        }
        listener?.onInitResult(success, code, message)
    }

    /** The boot settings' fetch result; on an error the cached copy stays in use. */
    private object BootSettingsResult : ErrorCallback {
        override fun onSuccess() {
            NounLogger.d("NounSdkInitHelper", "boot settings fetched")
            // The launch's boot drama, where the boot settings turn it on
            if (BootSettingsManager.bootSettings.switchConfigs.isSkitLoadEnable) SkitIdHelper.start()
        }

        override fun onError(code: Int, message: String) =
            NounLogger.e("NounSdkInitHelper", "boot settings not fetched: $code $message")
    }
}
