// Stand-in for the reward SDK's core helpers (com.bytedance.pangrowth.reward.core.helper, outside code)
// that AlralinManager calls while it starts: holders of the app id, the red-packet config and the global
// settings (DramaViewContract), and start steps that have nothing of their own to set up here.
package com.bytedance.pangrowth.reward.core.helper

import android.content.Context
import com.bytedance.pangrowth.reward.api.RedConfig
import com.bytedance.pangrowth.reward.api.RewardConfig
import java.util.concurrent.ConcurrentHashMap

object PreInitHelper {
    @Volatile var context: Context? = null; private set

    @JvmStatic
    fun preInit(context: Context) { this.context = context.applicationContext }
}

/** The stand-in's core has no modules to register or start. */
object CoreInitializer { @JvmStatic fun init() {} }

object CoreStarter { @JvmStatic fun start() {} }

/** Nothing of the stand-in runs after the start. */
object PostInitHelper { @JvmStatic fun run() {} }

/** The settings are kept in DramaViewContract already. */
object RewardConfigInitializer { @JvmStatic fun init(context: Context, config: RewardConfig) {} }

object AppIdHolder {
    @Volatile var appId = ""; private set

    @JvmStatic
    fun setAppId(appId: String) { this.appId = appId }
}

object RedConfigHolder {
    @Volatile var redConfig: RedConfig? = null; private set

    @JvmStatic
    fun init(config: RedConfig) { redConfig = config }
}

/** Enabled once the SDK's environment has been set up with a context. */
object SdkEnv {
    @Volatile private var enabled = false

    @JvmStatic
    fun init(context: Context) { enabled = true }

    @JvmStatic
    fun isEnabled() = enabled
}

/** The reward SDK's global settings, by name, as its views read them. */
object DramaViewContract {
    val settings = ConcurrentHashMap<String, Any>()

    private fun put(key: String, value: Any?) { if (value == null) settings.remove(key) else settings[key] = value }
    @JvmStatic fun setAppId(v: String?) = put("appId", v)
    @JvmStatic fun setContext(v: Context?) = put("context", v)
    @JvmStatic fun setDebug(v: Boolean) = put("debug", v)
    @JvmStatic fun setRewardConfig(v: RewardConfig?) = put("rewardConfig", v)
    @JvmStatic fun setAdVideoEventCallback(v: Any?) = put("adVideoEventCallback", v)
    @JvmStatic fun setBoe(v: Boolean) = put("boe", v)
    @JvmStatic fun setSwitchApp(v: Boolean) = put("switchApp", v)
    @JvmStatic fun setPpe(v: Boolean) = put("ppe", v)
    @JvmStatic fun setFePpe(v: Boolean) = put("fePpe", v)
    @JvmStatic fun setSsr(v: Boolean) = put("ssr", v)
    @JvmStatic fun setPpeHeader(v: String) = put("ppeHeader", v)
    @JvmStatic fun setFePpeHeader(v: String) = put("fePpeHeader", v)
    @JvmStatic fun setSecDisable(v: Boolean) = put("secDisable", v)
    @JvmStatic fun setSecOnlyOnce(v: Boolean) = put("secOnlyOnce", v)
    @JvmStatic fun setWebviewPreloadDisable(v: Boolean) = put("webviewPreloadDisable", v)
    @JvmStatic fun setDisablePendantInDjx(v: Boolean) = put("disablePendantInDjx", v)
    @JvmStatic fun setAdConfig(v: Any?) = put("adConfig", v)
    @JvmStatic fun setAppConfig(v: Any?) = put("appConfig", v)
}
