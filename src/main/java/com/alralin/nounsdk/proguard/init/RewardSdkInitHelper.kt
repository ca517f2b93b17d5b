/*
 * Sets up the reward SDK in two phases. init takes the caller's RedConfig, creating an empty one
 * if it is missing, and writes plugin and PPE flags into its debugSettings. It then rebuilds the
 * config around the local adapters for accounts, images, toasts, app config and red-packet
 * callbacks, adds a mediation AdConfig, and starts RewardSDK.init on a new thread. When the SDK
 * reports a result, setupSdk pushes the account and wx token, keeps them in sync on login changes,
 * registers bridge methods, events and common headers for six hosts, and forwards reward query
 * results to the EventBus; only then is the caller's callback told. getAccount turns
 * UserInfoManager state into a PangrowthAccount and is shared by setupSdk, the login listener and
 * AccountService.
 */
package com.alralin.nounsdk.proguard.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.widget.ImageView
import com.bytedance.pangrowth.reward.AppConfigConstants
import com.bytedance.pangrowth.reward.DpSDKClickType
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.PangrowthLoginType
import com.bytedance.pangrowth.reward.api.AbsRedPackageFunc
import com.bytedance.pangrowth.reward.api.AdConfig
import com.bytedance.pangrowth.reward.api.IAlralinPendantClickListener
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RedConfig
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.pangrowth.reward.api.UIConfig
import com.bytedance.pangrowth.reward.api.login.IAccountService
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import com.bytedance.ug.sdk.luckycat.api.IQueryParamProvider
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.config.CarouselAdsConfig
import com.bytedance.ug.sdk.luckycat.api.config.IExcitingAdFeedback
import com.bytedance.ug.sdk.luckycat.api.config.IExtraAdConfig
import com.bytedance.ug.sdk.luckycat.api.config.IFeedbackCallback
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.sdk.djx.settings.DJXGlobalSettings
import com.alralin.nounsdk.ad.base.AdConstants
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.internal.NounSdkInitHelper
import com.alralin.nounsdk.api.utils.InstallUtils
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.debug.DebugPpeConfig
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.core.login.guide.LoginGuideManager
import com.alralin.nounsdk.core.widget.ToastDialog
import com.alralin.nounsdk.proguard.adapter.LuckycatAdConfig
import com.alralin.nounsdk.proguard.bridge.AlipayAuthMethod
import com.alralin.nounsdk.proguard.bridge.ShowRedPacketMethod
import com.alralin.nounsdk.proguard.bridge.ShowRewardVideoAdMethod
import com.alralin.nounsdk.proguard.bridge.ShowLotteryPopupMethod
import com.alralin.nounsdk.proguard.bridge2.NounSetSwitchMethod
import com.alralin.nounsdk.proguard.bridge3.NounOpenSchemaMethod
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.config.CarouselAdsConfig2 as CarouselAdsSettings
import com.alralin.nounsdk.proguard.config.NounSettingsManager
import com.alralin.nounsdk.proguard.dramabridge.QueryDramaDetailBridgeMethod
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.feedback.ActionReporter
import com.alralin.nounsdk.proguard.login.LoginResultCallback
import com.alralin.nounsdk.proguard.login.LoginStateListener
import com.alralin.nounsdk.proguard.login.LoginUserInfo
import com.alralin.nounsdk.proguard.login.UserInfoManager
import com.alralin.nounsdk.proguard.util.AppContextHolder
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.event.DramaClickEvent
import com.alralin.nounsdk.proguard.event.RewardDataEvent
import com.alralin.nounsdk.utils.NounPropertiesUtils
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Reward SDK 初始化辅助类
 * 
 * 负责初始化 Reward SDK，包括创建 RedConfig、设置函数回调、配置回调处理
 */
object RewardSdkInitHelper {

    /**
     * 初始化 Reward SDK
     * 
     * @param application Application 实例
     * @param rewardConfig Reward SDK 配置
     * @param callback 初始化回调
     */
    fun init(
        application: Application,
        rewardConfig: RewardConfig,
        callback: IRewardInitCallback
    ) {
        // Taken before any config work, so both "init cost" logs measure from the call to init,
        // including the thread hop. elapsedRealtime is monotonic, so wall-clock changes do not
        // distort the difference.
        val start = SystemClock.elapsedRealtime()
        // 如果 RedConfig 为 null，则创建一个空的配置实例
        var redConfig = rewardConfig.redConfig
        // The RedPackageFunction supplier below captures this same instance, original or freshly
        // built. Red-packet callbacks therefore consult it, and its cat function, even after
        // rewardConfig.redConfig is replaced by the rebuilt config.
        if (redConfig == null) {
            redConfig = RedConfig.Builder().build()
            rewardConfig.redConfig = redConfig
        }
        // 确保 debugSettings 存在并注入标记
        val debugSettings = redConfig.debugSettings
            ?: HashMap<String, Any>().also { redConfig.debugSettings = it }
        // The rebuilt config is given redConfig.debugSettings, which is this same map. Every entry
        // written here and in the PPE block must therefore be in place before the builder runs, or
        // the SDK will not see it.
        debugSettings["noun_sdk_is_plugin"] = 
            NounSdkInitHelper.isRunningPlugin
        // PPE：优先使用调试配置，其次读取 SP 持久化值，写入 debugSettings
        try {
            // A non-empty debug header wins, and the persisted "reward_ppe" value is read only
            // when that header is empty. Example: debug "" and stored "x" gives ppe_header "x" and
            // ppe true; both empty sets neither key. Any Throwable in this block is swallowed, so
            // keys already written stay and init continues.
            val reward = DebugPpeConfig.getRewardPpeHeader()
                .takeIf { it.isNotEmpty() }
            if (reward != null) {
                debugSettings["ppe_header"] = reward
                debugSettings["ppe"] = true
            } else {
                val rewardSp = NounPropertiesUtils.inst(AppContextHolder.getContext())
                    .getString("reward_ppe", "")
                    ?.takeIf { it.isNotEmpty() }
                if (rewardSp != null) {
                    debugSettings["ppe_header"] = rewardSp
                    debugSettings["ppe"] = true
                }
            }
            // Follows the same precedence for the front-end header, independently of the block
            // above. Both branches set ppe to true, so ppe ends up true when any of the four
            // sources is non-empty.
            val rewardFe = DebugPpeConfig.getRewardFePpeHeader()
                .takeIf { it.isNotEmpty() }
            if (rewardFe != null) {
                debugSettings["feppe_header"] = rewardFe
                debugSettings["ppe"] = true
            } else {
                val rewardFeSp = NounPropertiesUtils.inst(AppContextHolder.getContext())
                    .getString("reward_feppe", "")
                    ?.takeIf { it.isNotEmpty() }
                if (rewardFeSp != null) {
                    debugSettings["feppe_header"] = rewardFeSp
                    debugSettings["ppe"] = true
                }
            }
        } catch (_: Throwable) {}
        // 重新构建 RedConfig，添加所有必要的配置
        val mRedConfig = RedConfig.Builder()
            .redPacketConfig(redConfig.redPacketConfig)
            .appConfig(redConfig.appConfig)
            .privacyConfig(redConfig.privacyConfig)
            .redPackageFunction(RedPackageFunction { redConfig })
            .setLuckyCatCommonAdConfig(redConfig.luckyCatCommonAdConfig)
            .accountService(getAccountService())
            .isNeedPrecreate(redConfig.isNeedPrecreate)
            .setLuckyCatImageLoader { url, imageView ->
                loadImage(application, url, imageView)
            }
            .setPushCallback(redConfig.pushCallback)
            .debugSettings(redConfig.debugSettings)
            .setUIConfig(ToastUi())
            .appConfig(redConfig.appConfig ?: AppConfig())
            .setAdConfig(LuckycatAdConfig(true))
            .build()

        // Mediation is switched on whatever the caller asked for, and the caller's adConfig is
        // replaced at assignment below.
        val adConfig = AdConfig.Builder()
            .isMediationSdk(true)
            .useMediation(true)
            .setExtraAdConfig(ExtraAdConfig())
            .build()

        // Both objects are overwritten in place, so afterwards the caller's RewardConfig holds the
        // rebuilt RedConfig and this AdConfig.
        rewardConfig.redConfig = mRedConfig
        rewardConfig.adConfig = adConfig

        // init returns at once. RewardSDK.init and the later result callback run off the caller's
        // thread.
        Thread {
            startInit(rewardConfig, application, start, callback)
        }.start()
    }

    /**
     * In login mode 1, a logged-in user gives a logged-in account. Otherwise the local user's id
     * is used as a guest id with login false. In any other mode the local user info is reported with
     * its own login state. With no user info at all, the result is a not-logged-in account with no ids.
     */
    private fun getAccount(): PangrowthAccount {
        // The default result is a not-logged-in account with no ids. It is returned unchanged
        // whenever no user info is found.
        var account = PangrowthAccount()
        account.setLogin(false)
        
        // 获取登录模式，决定走哪个分支
        val loginMode = if (1 in NounSettingsManager.settings.accountConfig.supportMode) 1 else 0
        
        // Mode 1 applies only when supportMode contains 1. Any other content, including an empty
        // collection, falls to the else branch.
        if (loginMode == 1) {
            // 优先使用已登录用户的账号信息
            val userInfo = UserInfoManager.getLoginUserInfo()
            // Example: in mode 1 with a logged-in user, the result has login true and carries
            // userId, avatar and nickname.
            if (userInfo != null) {
                account = PangrowthAccount().apply {
                    setLogin(true)
                    setUserId(userInfo.userId)
                    setAvatarUrl(userInfo.avatarUrl)
                    setNickName(userInfo.nickName)
                }
            }
            
            // 如果没有获取到登录态账号，使用游客ID
            if (userInfo == null) {
                // Reached only when there is no logged-in info. Example: local userId "u1" gives
                // login false with guestId "u1" and no userId.
                val guestUserInfo = UserInfoManager.getUserInfo()
                guestUserInfo?.let {
                    account = PangrowthAccount().apply {
                        setLogin(false)
                        setGuestId(it.userId)
                    }
                }
            }
        } else {
            // 其他模式：使用本地用户信息作为登录账号
            val guestUserInfo = UserInfoManager.getUserInfo()
            // The login flag is copied from the local info, so this branch can still report a
            // logged-in account.
            guestUserInfo?.let {
                account = PangrowthAccount().apply {
                    setLogin(it.isLogin)
                    setUserId(it.userId)
                    setAvatarUrl(it.avatarUrl)
                    setNickName(it.nickName)
                }
            }
        }
        return account
    }
    
    /**
     * Returns a new adapter on each call. AccountService keeps no fields, so separate instances
     * behave the same.
     */
    private fun getAccountService(): IAccountService {
        return AccountService()
    }

    /**
     * Loads through the application context instead of the ImageView's own context.
     */
    private fun loadImage(application: Application, url: String, imageView: ImageView) {
        ImageLoader.with(application.applicationContext).load(url).into(imageView)
    }

    private fun startInit(
        rewardConfig: RewardConfig,
        application: Application,
        start: Long,
        callback: IRewardInitCallback
    ) {
        // Runs on the thread started in init. The caller's callback is wrapped so that setupSdk
        // finishes before the caller learns the result.
        RewardSDK.init(
            rewardConfig, application.applicationContext,
            object : IRewardInitCallback {
                override fun onInitResult(success: Boolean) {
                    NounLogger.d(TAG, "onInitResult: $success")
                    NounLogger.d(TAG, "init cost total: ${SystemClock.elapsedRealtime() - start}")

                    // Runs whether success is true or false, so listeners and browser configs are
                    // registered even after a failed init.
                    setupSdk(application)

                    callback.onInitResult(success)
                }
            }
        )
        // Measures only until RewardSDK.init returns. If the SDK completes asynchronously, this
        // can log before onInitResult, whose "total" line covers the full span.
        NounLogger.d(TAG, "init cost: ${SystemClock.elapsedRealtime() - start}")
    }
    
    private fun setupSdk(context: Context) {
        // This listener only logs each TaskReward and passes nothing on.
        RewardSDK.registerTaskRewardListener(object : ITaskRewardListener {
            override fun onTaskReward(taskReward: TaskReward) {
                NounLogger.d(TAG, "onTaskReward: $taskReward")
            }
        })

        // Pushes the initial account. The listener below repeats the same steps on every login
        // change, ignoring isLogin and re-reading state through getAccount.
        val account = getAccount()
        RewardSDK.updateAccount(account)
        
        val userInfo = UserInfoManager.getUserInfo()
        val wxToken = userInfo?.wxToken
        // openid and unionid go over as empty strings. wxToken is null when there is no local user
        // info.
        RewardSDK.transmitWxTokenToSDK("", "", wxToken)
        // Each run of setupSdk adds one more listener; none is removed here.
        UserInfoManager.addLoginStateListener(object : LoginStateListener {
            override fun onLoginStateChanged(isLogin: Boolean) {
                val account = getAccount()
                RewardSDK.updateAccount(account)
                
                val userInfo = UserInfoManager.getUserInfo()
                val wxToken = userInfo?.wxToken
                RewardSDK.transmitWxTokenToSDK("", "", wxToken)
            }
        })

        // These classes and the event names go into BrowserConfig as hash sets, so duplicates
        // collapse and no order is kept.
        val iBridgeMethod = hashSetOf(
            NounOpenSchemaMethod::class.java,
            NounSetSwitchMethod::class.java,
            QueryDramaDetailBridgeMethod::class.java,
            AlipayAuthMethod::class.java,
            ShowRedPacketMethod::class.java,
            ShowRewardVideoAdMethod::class.java,
            ShowLotteryPopupMethod::class.java,
        )

        val iBridgeEvent = hashSetOf(
            "nounLoginStatusChange",
            "nounRewardChange"
        )
        // The map starts empty and stays empty when none of the four PPE sources below yields a
        // value.
        val commonParams: MutableMap<String, String> = HashMap()
        val channelName = "drama"
        // PPE：优先使用调试配置，其次读取 SP 持久化值，统一为 x-use-ppe/x-tt-env-fe
        val feDjx = DebugPpeConfig.getFePpeHeader().takeIf { it.isNotEmpty() }
        if (feDjx != null) {
            commonParams["x-use-ppe"] = "1"
            commonParams["x-tt-env-fe"] = feDjx
        } else {
            val feDjxSp = NounPropertiesUtils.inst(AppContextHolder.getContext())
                .getString("noun_feppe", "")
                ?.takeIf { it.isNotEmpty() }
            if (feDjxSp != null) {
                commonParams["x-tt-env-fe"] = feDjxSp
                commonParams["x-use-ppe"] = "1"
            }
        }
        // Runs after the block above, so a reward value overwrites x-tt-env-fe. Example: a
        // non-empty debug value from getFePpeHeader and stored "reward_feppe" "b" give x-tt-env-fe
        // "b" and x-use-ppe "1".
        val feReward = DebugPpeConfig.getRewardFePpeHeader().takeIf { it.isNotEmpty() }
        if (feReward != null) {
            commonParams["x-use-ppe"] = "1"
            commonParams["x-tt-env-fe"] = feReward
        } else {
            val feRewardSp = NounPropertiesUtils.inst(AppContextHolder.getContext())
                .getString("reward_feppe", "")
                ?.takeIf { it.isNotEmpty() }
            if (feRewardSp != null) {
                commonParams["x-tt-env-fe"] = feRewardSp
                commonParams["x-use-ppe"] = "1"
            }
        }
        // One BrowserConfig instance, including one shared QueryParamProvider, is registered for
        // all six hosts below.
        val browserConfig = IBrowserService.BrowserConfig(
            iBridgeMethod,
            iBridgeEvent,
            channelName,
            commonParams,
            QueryParamProvider()
        )
        // browserService() is fetched again for each host. When it returns null, that registration
        // is skipped without any error.
        RewardSDK.browserService()?.registerBrowserConfig("boe-sp-api.alpha.example", browserConfig)
        RewardSDK.browserService()?.registerBrowserConfig("sp-api.alpha.example", browserConfig)
        RewardSDK.browserService()?.registerBrowserConfig("sp-api.beta.example", browserConfig)
        RewardSDK.browserService()?.registerBrowserConfig("boe-sp-api.beta.example", browserConfig)
        RewardSDK.browserService()?.registerBrowserConfig("reward-api.gamma.example", browserConfig)
        RewardSDK.browserService()?.registerBrowserConfig("boe-reward-api.alpha.example", browserConfig)
        
        // 注册奖励回调
        RewardSDK.registerRewardQueryListener { reward ->
            EventBus.getInstance().post(RewardDataEvent(reward))
        }
    }

    /**
     * Account Service 适配器
     */
    private class AccountService : IAccountService {
        /**
         * If getAccount already reports a login, success is returned at once and the stored wx
         * token is forwarded with empty openid and unionid. Otherwise the login guide opens and
         * its result comes back through LoginResultAdapter. This path requires an Activity context
         * because of the cast.
         */
        override fun login(context: Context, extra: Map<String, String>?, redCallback: IRedLoginCallback?) {
            val account = getAccount()
            
            if (account.isLogin) {
                redCallback?.onSuccess(account)
                val user = UserInfoManager.getUserInfo()
                val openid = ""
                val unionid = ""
                val access = user?.wxToken
                RewardSDK.transmitWxTokenToSDK(openid, unionid, access)
            } else {
                LoginGuideManager.show(
                    context as Activity,
                    GuideStyle.WITHDRAW,
                    LoginResultAdapter(redCallback),
                    enterFrom = "reward"
                )
            }
        }

        /**
         * Returns false for every call and does not use its arguments.
         */
        override fun login(context: Context?, type: PangrowthLoginType?, params: HashMap<String, Any>?): Boolean {
            return false
        }

        // 登录结果回调适配器
        class LoginResultAdapter(private val loginCallback: IRedLoginCallback?) : LoginResultCallback {
            /**
             * The account is rebuilt with getAccount instead of from userInfo, so the mode rules
             * apply. In mode 1 the result is logged in only if UserInfoManager already has login
             * info.
             */
            override fun onLoginSuccess(userInfo: LoginUserInfo) {
                loginCallback?.onSuccess(getAccount())
            }
            /**
             * The error code and message are dropped because onFailed takes no arguments.
             */
            override fun onLoginFailed(code: Int, msg: String) {
                loginCallback?.onFailed()
            }
        }

        /**
         * Returns false for every request code and does not read the result data.
         */
        override fun handleMicroGameActivityLoginResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            return false
        }
    }

    /**
     * 额外广告配置实现
     */
    private class ExtraAdConfig : IExtraAdConfig {
        /**
         * Reads the boot settings on every call, so each result reflects the current values. The
         * feedback object keeps the settings instance it was built with.
         */
        override fun getCarouselAdsConfig(): CarouselAdsConfig {
            val carouselAdsConfig = BootSettingsManager.bootSettings.appConfig.carouselAdsConfig
            return CarouselAdsConfig(
                carouselAdsConfig.customSlots,
                carouselAdsConfig.isCarouselAdsEnable,
                carouselAdsConfig.totalPlayTimes,
                carouselAdsConfig.playStyle,
                carouselAdsConfig.playTime,
                adId = carouselAdsConfig.adId,
                excitingAdFeedback = ExcitingAdFeedback(carouselAdsConfig)
            )
        }

        /**
         * 轮播广告反馈实现
         */
        private class ExcitingAdFeedback(
            private val mCarouselAdsConfig: CarouselAdsSettings
        ) : IExcitingAdFeedback {
            override fun realTimeExcitingAdFeedback(
                duration: Long,
                isRewardSuccess: Boolean,
                lastAdDuration: Long,
                adCnt: Int,
                adType: Int,
                adId: String,
                callback: IFeedbackCallback
            ) {
                // The six base fields come from the arguments. The report goes through
                // ActionReporter together with the SDK's callback, so the answer flows back
                // through that callback.
                val extraInfo = JSONObject()
                extraInfo.put("duration", duration)
                extraInfo.put("is_reward_success", isRewardSuccess)
                extraInfo.put("last_ad_duration", lastAdDuration)
                extraInfo.put("ad_count", adCnt)
                extraInfo.put("ad_type", adType)
                extraInfo.put("ad_id", adId)
                // The three carousel fields come from the captured settings, not from the
                // arguments, and are added only for the carousel ad type. Other types send only
                // the base fields.
                if (adType == AdConstants.AD_TYPE_CAROUSEL_ADS) {
                    extraInfo.put("total_play_times", mCarouselAdsConfig.totalPlayTimes)
                    extraInfo.put("play_style", mCarouselAdsConfig.playStyle)
                    extraInfo.put("play_time", mCarouselAdsConfig.playTime)
                }
                ActionReporter.sendReport("carousel_ads", extraInfo, callback)
            }
        }
    }

    /**
     * 红包功能适配器
     */
    private class RedPackageFunction(
        private val redConfigSupplier: () -> RedConfig
    ) : AbsRedPackageFunc() {
        
        /**
         * Each override here fetches the original RedConfig through the supplier. A cat function
         * supplied by the caller takes precedence; without one, the base class default runs.
         */
        override fun clickMicroAppButton(context: Context?, openSchema: String?) {
            val mConfig = redConfigSupplier.invoke()
            val catFunction = mConfig.getCatFunction()
            if (catFunction != null) {
                catFunction.clickMicroAppButton(context, openSchema)
            } else {
                super.clickMicroAppButton(context, openSchema)
            }
        }

        override fun openSchema(context: Context?, schema: String?): Boolean {
            val mConfig = redConfigSupplier.invoke()
            val catFunction = mConfig.getCatFunction()
            return if (catFunction != null) {
                catFunction.openSchema(context, schema)
            } else {
                super.openSchema(context, schema)
            }
        }

        override fun clickDJXButton(context: Context?, type: DpSDKClickType?, extra: Map<String, String>?) {
            // DRAMA clicks never reach the cat function and are only posted as DramaClickEvent.
            // Every other type, including null, is delegated as usual.
            if (type == DpSDKClickType.DRAMA) {
                val clickEvent = DramaClickEvent()
                EventBus.getInstance().post(clickEvent)
            } else {
                val mConfig = redConfigSupplier.invoke()
                val catFunction = mConfig.getCatFunction()
                if (catFunction != null) {
                    catFunction.clickDJXButton(context, type, extra)
                } else {
                    super.clickDJXButton(context, type, extra)
                }
            }
        }
        
        /**
         * 提供悬浮球点击监听器
         */
        override fun pendantClickListenerProvider(): IAlralinPendantClickListener {
            val mConfig = redConfigSupplier.invoke()
            val catFunction = mConfig.getCatFunction()
            return if (catFunction != null) {
                catFunction.pendantClickListenerProvider()
            } else {
                super.pendantClickListenerProvider()
            }
        }
    }

    /**
     * UI 配置实现
     */
    private class ToastUi : UIConfig {
        /**
         * While toastRef is non-null, a(act, text) creates nothing new. Example: showing "A" and
         * then "B" before a() is called displays only "A". The weak reference does not keep the
         * dialog or its Activity alive.
         */
        private var toastRef: WeakReference<ToastDialog>? = null

        override fun a(act: Activity, text: String) {
            if (toastRef == null) {
                val toast = ToastDialog(act, text)
                toastRef = WeakReference(toast)
                try {
                    // A failure in show is ignored, but the reference stays set until a() clears
                    // it.
                    toast.show()
                } catch (ignore: Throwable) {
                }
            }
        }

        /**
         * The reference is cleared even if dismiss throws, so the next a(act, text) can show a new
         * toast.
         */
        override fun a() {
            try { toastRef?.get()?.dismiss() } catch (ignore: Throwable) {}
            toastRef = null
        }
    }

    /**
     * 应用配置实现
     */
    private class AppConfig : IAppConfig() {
        /**
         * Returns an empty string when no policy entry is named "user_policy".
         */
        override fun getPrivacyUser(): String {
            val settings = NounSettingsManager.settings
            val policyList = settings.privacyConfig.policyH5List
            val policyEntity = policyList.find { it.name == "user_policy" }
            return policyEntity?.h5Url ?: ""
        }

        /**
         * Same lookup with "reverso_policy", and also an empty string when that entry is missing.
         */
        override fun getPrivacyPolicy(): String {
            val settings = NounSettingsManager.settings
            val policyList = settings.privacyConfig.policyH5List
            val policyEntity = policyList.find { it.name == "reverso_policy" }
            return policyEntity?.h5Url ?: ""
        }

        override fun getEventTag(): String {
            return "drama"
        }

        override fun getMediaVersionCode(): String {
            return Sdk.SDK_VERSION_CODE.toString()
        }

        override fun getMediaVersionName(): String {
            return Sdk.SDK_VERSION_NAME
        }

        /**
         * Builds a fresh map on each call holding one flag, DISABLE_PENDANT_IN_DJX set to true.
         */
        override fun getExtraConfig(): Map<String, Any> {
            val extra = HashMap<String, Any>()
            extra[AppConfigConstants.DISABLE_PENDANT_IN_DJX] = true
            return extra
        }
        
        /**
         * Fixed noun version values are sent next to the API version taken from Sdk, all as
         * non-string values.
         */
        override fun getExtraEventParams(): Map<String, Any>? {
            val extraParams = HashMap<String, Any>()
            extraParams["alralin_noun_version_code"] = 1061
            extraParams["alralin_noun_version_name"] = "1.0.6.1"
            extraParams["alralin_noun_api_version_code"] = Sdk.SDK_VERSION_CODE
            extraParams["alralin_noun_api_version_name"] = Sdk.SDK_VERSION_NAME
            return extraParams
        }
    }

    /**
     * 查询参数提供者实现
     */
    private class QueryParamProvider : IQueryParamProvider {
        /**
         * Uses the same fixed version values as getExtraEventParams but as strings.
         * is_first_launch is "1" only when InstallUtils.isFirstInitSuccess() is true and "0"
         * otherwise.
         */
        override fun getCommonParam(): Map<String, String> {
            val params = HashMap<String, String>()
            // 添加版本号和SiteId到公共参数中
            params["alralin_short_play_version_code"] = "1061"
            params["alralin_short_play_version_name"] = "1.0.6.1"
            params["alralin_short_play_api_version_code"] = Sdk.SDK_VERSION_CODE.toString()
            params["alralin_short_play_api_version_name"] = Sdk.SDK_VERSION_NAME
            params["alralin_site_id"] = DJXGlobalSettings.getInstance().getSiteId()
            // 添加是否首次初始化成功的标记
            params["is_first_launch"] = if (InstallUtils.isFirstInitSuccess()) "1" else "0"
            return params
        }
    }

    /**
     * Log tag used for the init timing and result lines.
     */
    private const val TAG = "RewardSDKInitHelper"
}
