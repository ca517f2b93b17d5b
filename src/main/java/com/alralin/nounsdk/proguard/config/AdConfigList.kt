/*
 * Bundles the splash, bidding and close-strategy ad settings into one object.
 */
package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

/**
 * Only the splash field is read from a renamed JSON key.
 */
data class AdConfigList(
    @SerializedName("splash_ad_config")
    val splashAdConfig: SplashAdConfig = SplashAdConfig(),
    val biddingAdConfig: BiddingAdConfig = BiddingAdConfig(),
    val closeStrategyConfig: CloseStrategyConfig = CloseStrategyConfig()
)
