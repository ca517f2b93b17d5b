// Stand-in for the reward SDK (com.bytedance.pangrowth.reward, outside code): the click types, login
// types, privacy config and app-config keys that the project passes to it.
package com.bytedance.pangrowth.reward

enum class DpSDKClickType { DRAW_VIDEO, DRAMA }

enum class PangrowthLoginType

interface IPrivacyConfig

/** Keys of IAppConfig.getExtraConfig(). */
object AppConfigConstants {
    const val SEC_DISABLE = "sec_disable"
    const val SEC_ONLY_ONCE = "sec_only_once"
    const val WEBVIEW_PRELOAD_DISABLE = "webview_preload_disable"
    const val DISABLE_PENDANT_IN_DJX = "disable_pendant_in_djx"
}
