/*
 * Runs splash ads for cold and hot launch. Cold launch: loadColdLaunchAd passes a chain of gates
 * (activity state, switch or AB flag, first-launch rule, placement id, remaining time budget),
 * each ending with its own code to the listener and SplashAdReporter, then loads with
 * ColdLaunchLoadCallback, which shows the ad on the calling activity and destroys it with that
 * activity. Hot launch: onBackground schedules a delayed task that sets shouldShowOnForeground;
 * onForeground loads an ad only when that flag is set and hands it to SplashAdContainerActivity.
 * Both lifecycle callbacks clear the flag, so each trip to the background can arm at most one
 * hot-launch ad.
 */
package com.alralin.nounsdk.core.ad.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.applog.AppLog
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.ad.base.ISplashAd
import com.alralin.nounsdk.ad.base.ISplashAdLoadCallback
import com.alralin.nounsdk.ad.base.ISplashAdShowCallback
import com.alralin.nounsdk.api.ISplashAdCallback
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.utils.InstallUtils
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.proguard.carousel.NounAdLoader
import com.alralin.nounsdk.proguard.util.AppContextHolder
import com.alralin.nounsdk.proguard.common.AppLifecycleMonitor
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.config.NounSettingsManager
import com.alralin.nounsdk.proguard.skit.SkitProgressListener
import kotlin.math.min

object SplashAdManager : AppLifecycleMonitor.AppStateListener {

    private val adLoader = NounAdLoader
    /**
     * Runs the delayed hot-start task on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so that a return to the foreground or a new background event can cancel the scheduled
     * task.
     */
    private var pendingTask: Runnable? = null
    /**
     * Set only by the delayed task, read and cleared by onForeground, and reset at the start of
     * onBackground.
     */
    private var shouldShowOnForeground = false

    /**
     * Runs when the object is first accessed, so foreground and background tracking starts only
     * after some code touches SplashAdManager.
     */
    init {
        // 注册前后台监听
        AppLifecycleMonitor.addAppStateListener(this)
    }

    /**
     * 加载并展示冷启动开屏广告
     * @param activity 当前页面，用于拉取与展示广告。
     * @param callback 外部广告生命周期回调。
     * @param listener 流程结果回调。
     */
    fun loadColdLaunchAd(
        activity: Activity?,
        callback: ISplashAdCallback?,
        listener: SkitProgressListener?
    ) {
        // 广告开始时上报
        SplashAdReporter.reportStart("cold_launch")
        // Used only by the load callbacks to measure durations; every early exit below reports a
        // duration of 0.
        val startTime = SystemClock.elapsedRealtime()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            // 页面状态异常时终止广告流程
            NounLogger.d("SplashAdManager", "error activity status")
            listener?.onFinish(100)
            SplashAdReporter.reportEnd("cold_launch", 100, 0)
            return
        }
        val enableSettings = BootSettingsManager.bootSettings.switchConfigs.splashAdEnable
        // Any exception from AppLog counts as disabled rather than failing the launch.
        val enableAb = try {
            // 兼容 AB 实验开关，默认关闭
            AppLog.getAbConfig("drama_splash_ad", "false") == "true"
        } catch (e: Throwable) {
            false
        }
        NounLogger.d("SplashAdManager", "settings $enableSettings ab $enableAb")
        // Either source is enough: a true settings switch or the AB value "true" keeps the flow
        // going.
        if (!enableSettings && !enableAb) {
            // 广告开关关闭
            NounLogger.d("SplashAdManager", "error settings disable")
            listener?.onFinish(2)
            SplashAdReporter.reportEnd("cold_launch", 2, 0)
            return
        }
        // Applies only when InstallUtils reports the first successful init; on other launches this
        // check is skipped.
        if (InstallUtils.isFirstInitSuccess() && !BootSettingsManager.bootSettings.switchConfigs.isBootSplashAdEnable) {
            // 首次启动且配置不允许展示
            NounLogger.d("SplashAdManager", "error first launch")
            listener?.onFinish(1)
            SplashAdReporter.reportEnd("cold_launch", 1, 0)
            return
        }
        val placementId = BootSettingsManager.bootSettings.appConfig.adConfigList.splashAdConfig.rit
        if (placementId.isNullOrBlank()) {
            // 缺少广告位配置
            NounLogger.d("SplashAdManager", "error settings rit illegal")
            listener?.onFinish(100)
            SplashAdReporter.reportEnd("cold_launch", 100, 0)
            return
        }
        val placementIdCold = BootSettingsManager.bootSettings.appConfig.adConfigList.splashAdConfig.rit
        // 允许的最大冷启动耗时
        val maxColdLaunchTimeout = BootSettingsManager.bootSettings.appConfig.adConfigList.splashAdConfig.loadTimeout.toLong()
        // The first launch gets its own total budget (firstTimeoutTotal); other launches use
        // timeoutTotal.
        val totalLoadTimeout = if (InstallUtils.isFirstInitSuccess()) {
            BootSettingsManager.bootSettings.appConfig.splashTimeoutConfig.firstTimeoutTotal
        } else {
            BootSettingsManager.bootSettings.appConfig.splashTimeoutConfig.timeoutTotal
        }
        // For example, with a total of 3000 and privacy confirmed 1200 ms ago, 1800 remains; with
        // loadTimeout 2500 the load gets min(1800, 2500) = 1800. If confirmation was 3500 ms ago,
        // the result is -500 and the next check ends with code 4.
        val remainTime = totalLoadTimeout - (SystemClock.elapsedRealtime() - NounSDK.getInitPrivacyConfirmTimeStamp())
        val loadAdTimeout = min(remainTime, maxColdLaunchTimeout)
        if (loadAdTimeout <= 0) {
            // 冷启动超时，直接放行
            NounLogger.d("SplashAdManager", "error total timeout")
            listener?.onFinish(4)
            SplashAdReporter.reportEnd("cold_launch", 4, 0)
            return
        }
        // From here the outcome is reported only through ColdLaunchLoadCallback.
        adLoader.loadSplashAd(
            activity,
            placementIdCold,
            loadAdTimeout,
            UIUtils.getScreenWidth(),
            UIUtils.getScreenHeight(),
            ColdLaunchLoadCallback(activity, startTime, callback, listener)
        )
    }

    /**
     * Warms the loader with a fixed 3000 timeout; NoOpLoadCallback discards the result. A null
     * activity does nothing.
     */
    fun preloadSplashAd(activity: Activity?) {
        if (activity == null) {
            return
        }
        val placementId = BootSettingsManager.bootSettings.appConfig.adConfigList.splashAdConfig.rit
        adLoader.preLoadSplashAd(
            activity,
            placementId,
            3000,
            UIUtils.getScreenWidth(),
            UIUtils.getScreenHeight(),
            NoOpLoadCallback()
        )
    }

    override fun onBackground() {
        // Reset first, including on every early return, so a flag armed during an earlier
        // background stay cannot carry into this one.
        shouldShowOnForeground = false
        if (!NounSDK.isInitSuccess()) {
            NounLogger.d("SplashAdManager", "noun sdk not inited")
            return
        }
        // 根据配置安排热启动广告逻辑
        val delayTime = BootSettingsManager.bootSettings.appConfig.adConfigList.splashAdConfig.hotStartInterval
        val placementId = BootSettingsManager.bootSettings.appConfig.adConfigList.splashAdConfig.rit
        if (placementId.isNullOrBlank()) {
            NounLogger.d("SplashAdManager", "hot start rit illegal $placementId")
            return
        }
        // The hot-start switch comes from NounSettingsManager, while the cold-launch switch comes
        // from BootSettingsManager.
        val enableSettings = NounSettingsManager.settings.switchConfigs.splashAdHotStartEnable
        val enableAb = try {
            AppLog.getAbConfig("drama_splash_ad", "false") == "true"
        } catch (e: Throwable) {
            false
        }
        NounLogger.d("SplashAdManager", "hot start settings $enableSettings ab $enableAb")
        if (!enableSettings && !enableAb) {
            // 开关关闭时不执行
            NounLogger.d("SplashAdManager", "hot start disable")
            return
        }
        NounLogger.d("SplashAdManager", "app background, wait $delayTime hot start")
        // Cancels any earlier timer, so only one hot-start task is ever pending.
        pendingTask?.let { task ->
            mainHandler.removeCallbacks(task)
            pendingTask = null
        }
        val task = Runnable {
            enableForegroundShow()
        }
        // For example, a hotStartInterval of 30 runs the task after 30000 ms; returning sooner
        // cancels it in onForeground, and no ad is loaded.
        mainHandler.postDelayed(task, delayTime * 1000L)
        pendingTask = task
    }

    private fun enableForegroundShow() {
        // 标记下次回到前台时立即展示
        NounLogger.d("SplashAdManager", "show splash ad when back to foreground, now preload splash ad")
        shouldShowOnForeground = true
    }

    override fun onForeground(activity: Activity?) {
        // The flag is set only when the settings switch or the AB flag allowed the hot start.
        if (shouldShowOnForeground && activity != null) {
            // 回到前台立即加载广告
            NounLogger.d("SplashAdManager", "onForeground show splash ad ${activity.componentName.className}")
            SplashAdReporter.reportStart("hot_launch")
            val startTime = SystemClock.elapsedRealtime()
            val placementId = BootSettingsManager.bootSettings.appConfig.adConfigList.splashAdConfig.rit
            adLoader.loadSplashAd(
                activity,
                placementId,
                3000,
                UIUtils.getScreenWidth(),
                UIUtils.getScreenHeight(),
                HotLaunchLoadCallback(startTime)
            )
        }
        // Runs whether or not an ad was loaded, so the timer and flag are cleared on every return
        // to the foreground.
        pendingTask?.let { task ->
            mainHandler.removeCallbacks(task)
            pendingTask = null
        }
        shouldShowOnForeground = false
    }

    /**
     * 预加载开屏的空回调
     */
    private class NoOpLoadCallback : ISplashAdLoadCallback {

        override fun onLoadSuccess(ad: ISplashAd) {
            // 预加载不需要展示
        }

        override fun onLoadFail(code: Int) {
            // 预加载失败静默处理
        }
    }

    /**
     * 冷启动加载回调，负责在成功后展示广告
     */
    private class ColdLaunchLoadCallback(
        private val activity: Activity,
        private val startTime: Long,
        private val callback: ISplashAdCallback?,
        private val listener: SkitProgressListener?
    ) : ISplashAdLoadCallback {

        override fun onLoadSuccess(ad: ISplashAd) {
            // 广告拉取成功后展示
            NounLogger.d("SplashAdManager", "onLoadSuccess")
            // The page may close while loading. The ad is then destroyed unshown and the listener
            // gets 100.
            if (activity.isDestroyed || activity.isFinishing) {
                // 页面已销毁则直接放行
                ad.destroy()
                listener?.onFinish(100)
                return
            }
            // The show callback is set before show so that onShow cannot be missed;
            // AutoDestroyCallback ties the ad's release to this activity's destruction.
            ad.setListener(ColdLaunchShowCallback(startTime, callback, listener))
            AppLifecycleMonitor.registerActivityCallback(AutoDestroyCallback(activity, ad))
            NounLogger.d("SplashAdManager", "show ad")
            ad.show(activity)
        }

        override fun onLoadFail(code: Int) {
            // 加载失败时通知结果并上报
            NounLogger.d("SplashAdManager", "onLoadFail $code")
            // Code 3 marks a load failure; the duration counts from when loadColdLaunchAd started.
            listener?.onFinish(3)
            SplashAdReporter.reportEnd(
                "cold_launch",
                3,
                SystemClock.elapsedRealtime() - startTime
            )
        }

        /**
         * Reports code 0 with the elapsed time on show, forwards show and click to the caller, and
         * turns the close type into a code.
         */
        private class ColdLaunchShowCallback(
            private val startTime: Long,
            private val callback: ISplashAdCallback?,
            private val listener: SkitProgressListener?
        ) : ISplashAdShowCallback {

            override fun onShow() {
                SplashAdReporter.reportEnd(
                    "cold_launch",
                    0,
                    SystemClock.elapsedRealtime() - startTime
                )
                callback?.onShow()
            }

            override fun onClick() {
                callback?.onClick()
            }

            override fun onClose(type: ISplashAdShowCallback.CloseType) {
                // 优先通过 listener 通知关闭类型，否则回调外部
                val code = when (type) {
                    ISplashAdShowCallback.CloseType.SKIP -> 1
                    ISplashAdShowCallback.CloseType.OVER -> 2
                    ISplashAdShowCallback.CloseType.JUMP -> 3
                    else -> 4
                }
                // When a listener exists, callback.onClose is not called even if callback is
                // non-null.
                if (listener != null) {
                    listener.onProgress(code)
                } else {
                    callback?.onClose(code)
                }
            }
        }

        private class AutoDestroyCallback(
            private val activity: Activity,
            private val ad: ISplashAd
        ) : AppLifecycleMonitor.ActivityLifecycleAdapter() {

            override fun onActivityDestroyed(destroyedActivity: Activity) {
                // 跟随页面生命周期释放资源
                super.onActivityDestroyed(destroyedActivity)
                // The callback sees every destroyed activity; only the one that showed the ad
                // releases it and unregisters, so the release happens once.
                if (activity == destroyedActivity) {
                    NounLogger.d("SplashAdManager", "auto destroy ad")
                    ad.destroy()
                    AppLifecycleMonitor.unregisterActivityCallback(this)
                }
            }
        }
    }

    /**
     * 热启动加载回调，负责将广告放入临时容器页展示
     */
    private class HotLaunchLoadCallback(
        private val startTime: Long
    ) : ISplashAdLoadCallback {

        override fun onLoadSuccess(ad: ISplashAd) {
            // 热启动拉取成功后在独立 Activity 展示
            NounLogger.d("SplashAdManager", "onForeground onLoadSuccess")
            // Uses the application context because the container is started with
            // FLAG_ACTIVITY_NEW_TASK rather than from the foreground activity.
            val context = AppContextHolder.getContext()!!
            // The container now owns the ad; the success event is sent from its show callback.
            SplashAdContainerActivity.start(context, ad, startTime)
        }

        override fun onLoadFail(code: Int) {
            // 热启动失败仅记录结果
            NounLogger.d("SplashAdManager", "onForeground onLoadFail $code")
            // Uses the same failure code 3 as cold launch, tagged hot_launch.
            SplashAdReporter.reportEnd(
                "hot_launch",
                3,
                SystemClock.elapsedRealtime() - startTime
            )
        }
    }

}
