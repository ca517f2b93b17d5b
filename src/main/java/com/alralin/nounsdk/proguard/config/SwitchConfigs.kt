package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

/**
 * SDK 开关配置类，将多个 SDK 相关开关集中管理
 */
data class SwitchConfigs(
    // 开屏广告开关
    @SerializedName("is_splash_ad_enable")
    val splashAdEnable: Boolean = false,
    
    // 热启动开屏广告开关
    @SerializedName("is_splash_ad_hot_start_enable")
    val splashAdHotStartEnable: Boolean = false,
    
    // 插件黑名单
    @SerializedName("noun_sdk_plugin_block_list")
    val pluginBlockList: String = "[]",
    
    // 插件模式
    @SerializedName("noun_sdk_plugin_mode")
    val pluginMode: String = "1",
    
    @SerializedName("is_boot_splash_ad_enable")
    val isBootSplashAdEnable: Boolean = false,

    @SerializedName("is_skit_load_enable")
    val isSkitLoadEnable: Boolean = false
)
