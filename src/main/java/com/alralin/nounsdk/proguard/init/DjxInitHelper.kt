/*
 * Initializes and starts the DJX SDK with this SDK's internal settings, log parameters and privacy
 * controller, then keeps the DJX login in step with the current user. init merges the caller
 * config's internal settings into a shared map that getInternalSettings exposes, and then calls
 * DJXSdk.init and start. When start completes, the result is passed on and a login state listener
 * is registered so every later login change calls login. login signs the user id with the app key,
 * secret and a timestamp in seconds, and reports the outcome through DjxLoginCallback.
 */
package com.alralin.nounsdk.proguard.init

import android.app.Application
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.api.utils.NounSdkUtils
import com.alralin.nounsdk.proguard.login.LoginStateListener
import com.alralin.nounsdk.proguard.login.UserInfoManager
import com.alralin.nounsdk.proguard.util.SignKeys

object DjxInitHelper {

    /**
     * Lives for the process: each init adds the config's entries, and a later key overwrites an
     * earlier one.
     */
    private val internalSettings = HashMap<String, Any>()

    fun getInternalSettings() = internalSettings

    fun init(
        application: Application,
        configName: String,
        config: DJXSdkConfig,
        callback: DJXSdk.StartListener
    ) {

        config.getInternalSettings()?.let {
            internalSettings.putAll(it)
        }
        // The config now references the shared map rather than its own.
        config.internalSettings = internalSettings

        // The provider builds a new map on each invocation, so the androidx and plugin flags are
        // read at that time.
        config.setLogParamsProvider {
            HashMap<String, Any>().apply {
                put("alralin_noun_api_version_code", Sdk.SDK_VERSION_CODE)
                put("alralin_noun_api_version_name", Sdk.SDK_VERSION_NAME)
                put("alralin_noun_version_code", 1061)
                put("alralin_noun_version_name", "1.0.6.1")
                put("is_androidx", if (NounSdkUtils.isAndroidX()) 1 else 0)
                put("is_plugin", if (NounSdkUtils.isRunningPlugin()) 1 else 0)
            }
        }
        config.setPrivacyController(DjxPrivacyController())

        DJXSdk.init(application, configName, config)
        DJXSdk.start { result, msg ->
            NounLogger.e("start result=$result, msg=$msg")
            callback.onStartComplete(result, msg)
            // log into the DJX service whenever the login state changes
            UserInfoManager.addLoginStateListener(object : LoginStateListener {
                override fun onLoginStateChanged(isLogin: Boolean) {
                    // isLogin is ignored. A logout also calls login, which returns false when
                    // there is no current user.
                    login { }
                }
            })
        }
    }

    // Logs the current user into the DJX service; returns false when there is no current user.
    fun login(callback: (Boolean) -> Unit): Boolean? {
        // With no current user this returns false at once; otherwise it returns null after
        // dispatching, and the real result reaches callback.
        val userId = UserInfoManager.currentUser()?.userId() ?: return false
        NounLogger.d("InitHelperV2", "dpSdkTask login start")
        val appKey = SignKeys.appKey()
        val appSecret = SignKeys.appSecret()
        // Milliseconds to whole seconds, e.g. 1234567890123 becomes 1234567890.
        val timestamp = System.currentTimeMillis() / 1000
        // The user id is sent as a string under "ouid", and it is also the extra data that
        // getSignString signs.
        val extra = hashMapOf<String, Any>("ouid" to userId.toString())
        val signString =
            DJXSdk.service().getSignString(appKey, appSecret, timestamp, extra)
        DJXSdk.service().login(signString, DjxLoginCallback(callback))
        return null
    }

}
