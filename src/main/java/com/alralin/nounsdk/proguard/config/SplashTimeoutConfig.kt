package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

/**
 * 开屏广告加载超时配置
 */
data class SplashTimeoutConfig(
    @SerializedName("first_boot_timeout") val firstTimeoutTotal: Long = 8000L,
    @SerializedName("normal_timeout") val timeoutTotal: Long = 7000L
)
