/*
 * Holds the carousel, bidding and close-strategy settings as shared mutable state. Until update
 * runs, each field holds a default-constructed config. update seeds the fields from the boot
 * settings. reportCarouselAd sends one play event through ActionReporter. When the response
 * carries an ad_strategy_config object, it replaces the carousel and bidding configs from it. Tags
 * and close strategy change only through update.
 */
package com.alralin.nounsdk.proguard.carousel

import com.alralin.nounsdk.ad.base.AdConstants
import com.alralin.nounsdk.proguard.bridge4.ActionCallback
import com.alralin.nounsdk.proguard.bridge4.ActionReporter
import com.alralin.nounsdk.proguard.config.BiddingAdConfig
import com.alralin.nounsdk.proguard.config.BootAppConfig
import com.alralin.nounsdk.proguard.config.CarouselAdsConfig2
import com.alralin.nounsdk.proguard.config.CloseStrategyConfig
import com.alralin.nounsdk.proguard.config.ConfigParser
import org.json.JSONObject

object CarouselAdTracker {
    /**
     * Returns the object itself, so code reading through instance and code using the object
     * directly share the same fields.
     */
    val instance: CarouselAdTracker get() = this

    var carouselConfig: CarouselAdsConfig2 = CarouselAdsConfig2()
    var tags: List<String> = emptyList()
    var biddingConfig: BiddingAdConfig = BiddingAdConfig()
    var closeStrategyConfig: CloseStrategyConfig = CloseStrategyConfig()

    /** Takes the boot settings' carousel, bidding and close configs; the carousel's own slots are the tags. */
    fun update(appConfig: BootAppConfig) {
        carouselConfig = appConfig.carouselAdsConfig
        // Tags are copied only here, so a carousel config later swapped in by a report response
        // does not refresh them.
        tags = carouselConfig.customSlots
        biddingConfig = appConfig.adConfigList.biddingAdConfig
        closeStrategyConfig = appConfig.adConfigList.closeStrategyConfig
    }

    fun reportCarouselAd(
        duration: Long,
        isRewardSuccess: Boolean,
        lastAdDuration: Long,
        adCount: Int,
        adType: Int,
        adId: String,
    ) {
        val params = JSONObject().apply {
            put("duration", duration)
            put("is_reward_success", isRewardSuccess)
            put("last_ad_duration", lastAdDuration)
            put("ad_count", adCount)
            put("ad_type", adType)
            put("ad_id", adId)
            // Takes one snapshot, so all three play fields come from the same config even if the
            // property is reassigned meanwhile.
            val carouselConfig = carouselConfig
            // Play settings are only reported for ad type 99
            if (adType == AdConstants.AD_TYPE_CAROUSEL_ADS) {
                put("total_play_times", carouselConfig.totalPlayTimes)
                put("play_style", carouselConfig.playStyle)
                put("play_time", carouselConfig.playTime)
            }
        }
        ActionReporter.report("carousel_ads", params, object : ActionCallback {
            override fun onSuccess(data: JSONObject) {
                // A missing or non-object ad_strategy_config returns early and leaves both configs
                // as they were.
                val strategy = data.optJSONObject("ad_strategy_config") ?: return
                // Both configs are parsed from the same strategy object, so they are replaced
                // together.
                carouselConfig = ConfigParser.parseSlotConfig(strategy)
                biddingConfig = ConfigParser.parseBiddingConfig(strategy)
            }

            // Failures leave carouselConfig and biddingConfig as they were. Tags and
            // closeStrategyConfig are never changed here.
            override fun onError(code: Int, msg: String) {}
        })
    }
}
