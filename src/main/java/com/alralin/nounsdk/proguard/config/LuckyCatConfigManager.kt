package com.alralin.nounsdk.proguard.config

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.alralin.nounsdk.ad.base.utils.ActivityStackUtils
import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.login.UserInfoManager
import com.alralin.nounsdk.proguard.luckycat.AccountConfig
import com.alralin.nounsdk.proguard.luckycat.AppConfig
import com.alralin.nounsdk.proguard.luckycat.AuthConfig
import com.alralin.nounsdk.proguard.toast.ToastUtils
import com.alralin.nounsdk.proguard.util.AppContextHolder
import com.alralin.nounsdk.proguard.util.EventTracker
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig
import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig
import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.alralin.reward.api.EcpmInfo
import com.bytedance.pangrowth.reward.api.RewardSDK
import org.json.JSONObject

/**
 * The reward parts' access to the SDK's services: events, toasts, network, images, login state.
 */
object LuckyCatConfigManager {

    private var loadingDialog: ProgressDialog? = null

    /** The reward SDK's config (ads, login, auth, privacy links), handed over when its LuckyCat service starts. */
    @Volatile
    private var config: LuckyCatConfig? = null

    fun init(config: LuckyCatConfig) {
        this.config = config
        config.adConfig?.let { adConfig = it }
    }

    @JvmStatic
    fun getInstance(): LuckyCatConfigManager = this

    val appContext: Context? get() = AppContextHolder.getContext()

    val topActivity: Activity? get() = ActivityStackUtils.getTopActivity()

    val baseUrl: String get() = NetworkClient.baseUrl

    /** The ad config that the reward SDK was given (RedConfig's adConfig); its start sets it. */
    @Volatile
    var adConfig: ILuckyCatADConfig? = null

    // Ads, through the reward SDK's ad config: show a reward video (loadExcitingVideoAd is the same); with no config, it fails
    fun showRewardVideoAd(context: Context?, adRit: String?, extra: JSONObject?, enterFrom: String?, callback: IRewardVideoAdCallback?) {
        adConfig?.startExcitingVideoAdV2(context, adRit, extra, callback?.let { EcpmReporter(adRit, it) })
            ?: callback?.onRewardFail(80005, "no ad config")
    }

    /** The ad config reports a shown ad's eCPM as gm_ecpm; the reward SDK tells it to its eCPM callbacks. */
    private class EcpmReporter(private val rit: String?, private val callback: IRewardVideoAdCallback) :
        IRewardVideoAdCallback by callback {
        override fun onRewardSuccess(extra: JSONObject?, isAgainAd: Boolean) {
            extra?.optString("gm_ecpm")?.takeIf { it.isNotEmpty() }?.let { ecpm ->
                RewardSDK.showEcpmCallbacks.forEach { it.onShowEcpm(EcpmInfo("", ecpm, rit ?: "", "reward")) }
            }
            callback.onRewardSuccess(extra, isAgainAd)
        }
    }

    fun loadExcitingVideoAd(context: Context?, adRit: String?, extra: JSONObject?, enterFrom: String?, callback: IRewardVideoAdCallback?) =
        showRewardVideoAd(context, adRit, extra, enterFrom, callback)

    // Preload a reward video (loadExcitingVideoAdByRit is the same)
    fun preloadAd(context: Context?, adRit: String?, extra: JSONObject?, callback: IRewardVideoAdCallback?) {
        adConfig?.loadExcitingVideoAd(context, adRit, callback)
    }

    fun loadExcitingVideoAdByRit(context: Context?, adRit: String?, extra: JSONObject?, callback: IRewardVideoAdCallback?) =
        preloadAd(context, adRit, extra, callback)

    // Preload a native express ad of a given size (loadExpressAd is the same)
    fun preloadSizedAd(activity: Activity?, adRit: String?, width: Int, height: Int) {
        adConfig?.loadNativeExpressAd(activity, adRit, width, height)
    }

    fun loadExpressAd(activity: Activity?, adRit: String?, width: Int, height: Int) = preloadSizedAd(activity, adRit, width, height)

    //埋点，onEvent、sendEvent和report同为一事
    fun onEvent(event: String, params: JSONObject?) = EventTracker.track(event, params)

    fun sendEvent(event: String, params: JSONObject?) = onEvent(event, params)

    fun report(event: String, params: JSONObject?) = onEvent(event, params)

    fun showToast(context: Context?, msg: String) = ToastUtils.show(context, msg)

    fun request(maxLength: Int, url: String, body: JSONObject? = null): NetResponse =
        NetworkClient.request(maxLength, url, body)

    fun loadImage(url: String?, imageView: ImageView, placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
        ImageLoader.with(imageView.context).load(url).into(imageView)
    }

    fun isLogin(): Boolean = UserInfoManager.isLoggedIn()

    fun isLoggedIn(): Boolean = isLogin()

    /** Login through the account service that the reward SDK was given; without an activity it fails. */
    fun login(activity: Activity?, enterFrom: String, taskKey: String, callback: ILoginCallback) {
        val account = config?.accountConfig as? AccountConfig
        val host = activity ?: topActivity
        if (account == null || host == null) return callback.loginFailed(-1, "login unavailable")
        account.login(host, enterFrom, taskKey, callback)
    }

    fun authAlipay(authInfo: String?, callback: IAuthCallback) {
        val auth = config?.authConfig as? AuthConfig ?: return callback.onFailed(-1, "auth unavailable")
        auth.authAlipay(topActivity, authInfo, callback)
    }

    /** A monitor event: its service name with its status and category. */
    fun onMonitorEvent(event: MonitorEvent) = onEvent(event.serviceName ?: "", JSONObject().apply {
        put("status", event.status)
        event.category?.forEach { (k, v) -> put(k, v) }
    })

    // The user agreement and privacy policy links
    fun getUserAgreementUrl(): String? = (config?.appConfig as? AppConfig)?.userAgreementUrl

    fun getPrivacyPolicyUrl(): String? = (config?.appConfig as? AppConfig)?.privacyPolicyUrl

    fun showLoading(activity: Activity, msg: String) {
        dismissLoading()
        loadingDialog = ProgressDialog.show(activity, null, msg)
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
