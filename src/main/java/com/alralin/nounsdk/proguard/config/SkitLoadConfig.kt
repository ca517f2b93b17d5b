package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

/**
 * Loading settings read by Gson. They default to a polling interval of 300, the splash-ad load
 * flag turned off, and a boot skit id of -1.
 */
data class SkitLoadConfig(
    @SerializedName("polling_interval") val pollingInterval: Long = 300L,
    @SerializedName("is_enable_load_with_splash_ad") val firstSplashAdShow: Boolean = false,
    @SerializedName("default_boot_skit_id") val defaultSkitId: Long = -1L
)
