/*
 * Bundles the SDK's setup values, all reassignable except dpServerKey. commonConfig defaults to an
 * empty map, dramaTabProvider to an AbsDramaTabProvider subclass with no overrides, and debug
 * starts false.
 */
package com.alralin.nounsdk.api

import android.content.Context

class NounSdkConfig(
    //容器上下文
    var context: Context,
    //站点ID
    var siteId: String,
    //宿主AppId
    var appId: String,
    //微信AppId，可为空
    var wxAppId: String?,
    //短剧隐私配置名
    var dpConfigName: String,
    //短剧服务端环境
    val dpServerKey: String,
    //追加点配置
    var commonConfig: Map<String, Boolean> = emptyMap(),
    //Tab的内容来源
    var dramaTabProvider: AbsDramaTabProvider = object : AbsDramaTabProvider() {},
) {
    //是否debug模式
    var debug: Boolean = false
}
