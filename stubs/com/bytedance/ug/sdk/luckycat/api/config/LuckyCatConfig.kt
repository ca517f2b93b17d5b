// Stand-in for the LuckyCat SDK (outside code): the config that ILuckyCatService.init takes, built
// as AlralinManager builds it. The host's account, app, auth, network, permission, red-dot, share,
// webview, UI, event and JS-bridge adapters are kept as they are given.
package com.bytedance.ug.sdk.luckycat.api.config

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatCommonAdConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatImageLoader
import com.bytedance.ug.sdk.luckycat.api.depend.ISecDepend
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig

/**
 * Holds the host's adapters and flags as read-only properties that only the nested Builder sets;
 * each setter returns the Builder for chaining, unset values stay null (isDebug false), and build
 * hands back the Builder's one instance, so any setter called after build still changes that
 * config.
 */
class LuckyCatConfig private constructor() {
    var accountConfig: Any? = null; private set
    var adConfig: ILuckyCatADConfig? = null; private set
    var appConfig: Any? = null; private set
    var authConfig: Any? = null; private set
    var networkConfig: Any? = null; private set
    var permissionConfig: Any? = null; private set
    var redDotConfig: Any? = null; private set
    var shareConfig: Any? = null; private set
    var webviewConfig: Any? = null; private set
    var imageLoader: ILuckyCatImageLoader? = null; private set
    var commonAdConfig: ILuckyCatCommonAdConfig? = null; private set
    var pushCallback: AbsPushCallback? = null; private set
    var uiConfig: Any? = null; private set
    var eventConfig: Any? = null; private set
    var jsBridgeConfig: Any? = null; private set
    var isDebug: Boolean = false; private set
    var secDepend: ISecDepend? = null; private set
    var redPacketConfig: IRedPacketConfig? = null; private set
    var wxAuthConfig: WXAuthConfig? = null; private set
    var extraAdConfig: IExtraAdConfig? = null; private set

    class Builder {
        private val c = LuckyCatConfig()
        fun setAccountConfig(config: Any?) = apply { c.accountConfig = config }
        fun setADConfig(config: ILuckyCatADConfig?) = apply { c.adConfig = config }
        fun setAppConfig(config: Any?) = apply { c.appConfig = config }
        fun setAuthConfig(config: Any?) = apply { c.authConfig = config }
        fun setNetworkConfig(config: Any?) = apply { c.networkConfig = config }
        fun setPermissionConfig(config: Any?) = apply { c.permissionConfig = config }
        fun setRedDotConfig(config: Any?) = apply { c.redDotConfig = config }
        fun setShareConfig(config: Any?) = apply { c.shareConfig = config }
        fun setWebviewConfig(config: Any?) = apply { c.webviewConfig = config }
        fun setLuckyCatImageLoader(loader: ILuckyCatImageLoader?) = apply { c.imageLoader = loader }
        fun setLuckyCatCommonAdConfig(config: ILuckyCatCommonAdConfig?) = apply { c.commonAdConfig = config }
        fun setPushCallback(callback: AbsPushCallback?) = apply { c.pushCallback = callback }
        fun setUIConfig(config: Any?) = apply { c.uiConfig = config }
        fun setEventConfig(config: Any?) = apply { c.eventConfig = config }
        fun setJsBridgeConfig(config: Any?) = apply { c.jsBridgeConfig = config }
        fun setDebug(debug: Boolean) = apply { c.isDebug = debug }
        fun setSecDependConfig(depend: ISecDepend?) = apply { c.secDepend = depend }
        fun setRedPacketConfig(config: IRedPacketConfig?) = apply { c.redPacketConfig = config }
        fun setWXAuthConfig(config: WXAuthConfig?) = apply { c.wxAuthConfig = config }
        fun setExtraAdConfig(config: IExtraAdConfig?) = apply { c.extraAdConfig = config }
        fun build(): LuckyCatConfig = c
    }
}
