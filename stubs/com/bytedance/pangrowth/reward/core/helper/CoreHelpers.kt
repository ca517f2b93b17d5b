// Stand-in for the reward SDK's core helpers (com.bytedance.pangrowth.reward.core.helper, outside code)
// that AlralinManager calls while it starts: the holder of the red-packet config, and start steps and setters
// (the context, the app id, the global settings of DramaViewContract) that nothing here reads.
package com.bytedance.pangrowth.reward.core.helper

import android.content.Context
import com.bytedance.pangrowth.reward.api.RedConfig
import com.bytedance.pangrowth.reward.api.RewardConfig

object PreInitHelper { @JvmStatic fun preInit(context: Context) {} }

/** The stand-in's core has no modules to register or start. */
object CoreInitializer { @JvmStatic fun init() {} }

object CoreStarter { @JvmStatic fun start() {} }

/** Nothing of the stand-in runs after the start. */
object PostInitHelper { @JvmStatic fun run() {} }

/** The settings go to DramaViewContract already. */
object RewardConfigInitializer { @JvmStatic fun init(context: Context, config: RewardConfig) {} }

object AppIdHolder { @JvmStatic fun setAppId(appId: String) {} }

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

/** The reward SDK's global settings, which its views read; the stand-in has no such views. */
object DramaViewContract {
    @JvmStatic fun setAppId(v: String?) {}
    @JvmStatic fun setContext(v: Context?) {}
    @JvmStatic fun setDebug(v: Boolean) {}
    @JvmStatic fun setRewardConfig(v: RewardConfig?) {}
    @JvmStatic fun setAdVideoEventCallback(v: Any?) {}
    @JvmStatic fun setBoe(v: Boolean) {}
    @JvmStatic fun setSwitchApp(v: Boolean) {}
    @JvmStatic fun setPpe(v: Boolean) {}
    @JvmStatic fun setFePpe(v: Boolean) {}
    @JvmStatic fun setSsr(v: Boolean) {}
    @JvmStatic fun setPpeHeader(v: String) {}
    @JvmStatic fun setFePpeHeader(v: String) {}
    @JvmStatic fun setSecDisable(v: Boolean) {}
    @JvmStatic fun setSecOnlyOnce(v: Boolean) {}
    @JvmStatic fun setWebviewPreloadDisable(v: Boolean) {}
    @JvmStatic fun setDisablePendantInDjx(v: Boolean) {}
    @JvmStatic fun setAdConfig(v: Any?) {}
    @JvmStatic fun setAppConfig(v: Any?) {}
}
