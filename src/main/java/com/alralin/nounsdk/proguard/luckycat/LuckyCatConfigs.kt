package com.alralin.nounsdk.proguard.luckycat

import android.app.Activity
import com.alipay.sdk.app.AuthTask
import com.alralin.nounsdk.proguard.util.EventTracker
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.api.RedConfig
import com.bytedance.pangrowth.reward.api.UIConfig
import com.bytedance.pangrowth.reward.api.login.IAccountService
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatImageLoader
import org.json.JSONObject

// The parts of the LuckyCat config that AlralinManager builds from the host's RedConfig;
// LuckyCatConfigManager serves the reward parts through them.

/** Login through the host's account service (the SDK's login guide). */
class AccountConfig(private val accountService: IAccountService?) {
    fun login(activity: Activity, enterFrom: String, taskKey: String, callback: ILoginCallback) {
        val service = accountService ?: return callback.loginFailed(-1, "no account service")
        service.login(activity, mapOf("enter_from" to enterFrom, "task_key" to taskKey), object : IRedLoginCallback {
            override fun onSuccess(account: PangrowthAccount) = callback.loginSuccess()
            override fun onFailed() = callback.loginFailed(-1, "login failed")
        })
    }
}

/** The host's privacy links, from its IAppConfig. */
class AppConfig(private val redConfig: RedConfig?) {
    val userAgreementUrl: String? get() = redConfig?.appConfig?.privacyUser
    val privacyPolicyUrl: String? get() = redConfig?.appConfig?.privacyPolicy
}

/** Alipay authorisation: resultStatus 9000 answers the fields of its result, any other status fails with it. */
class AuthConfig {
    fun authAlipay(activity: Activity?, authInfo: String?, callback: IAuthCallback) {
        val result = AuthTask(activity).authV2(authInfo, true)
        val status = result["resultStatus"]
        if (status != "9000") return callback.onFailed(status?.toIntOrNull() ?: -1, result["memo"] ?: "")
        val data = JSONObject()
        result["result"]?.split('&')?.map { it.split('=', limit = 2) }?.forEach { if (it.size == 2) data.put(it[0], it[1]) }
        callback.onSuccess(data)
    }
}

/** The reward SDK's events go to the SDK's tracker. */
object EventConfig {
    @JvmStatic
    fun onAppLogEvent(event: String, params: JSONObject?) = EventTracker.track(event, params)
}

class NetworkConfig(val appConfig: IAppConfig?)

class UiConfig(val imageLoader: ILuckyCatImageLoader?, val uiConfig: UIConfig?)

class WebviewConfig(val isNeedPrecreate: Boolean)

// The SDK asks nothing of the host for permissions, red dots, sharing and its JS bridge beyond the
// BrowserConfigs: these parts are empty.
class PermissionConfig

class RedDotConfig

class ShareConfig

class JsBridgeConfig
