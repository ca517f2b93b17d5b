/*
 * Turns a parent configuration JSON into three typed ad configs, each read from its own child
 * object. Every parser tolerates missing data. An absent child object yields the type's
 * constructor defaults, and an absent key falls back to the literal default passed to its opt
 * call. The slot list is handled apart from this and is always gathered from common_param.adslot.
 * The carousel config receives it whether or not carousel settings exist.
 */
package com.alralin.nounsdk.proguard.config

import org.json.JSONObject

/**
 * 配置解析工具类
 * 负责原始JSON配置的解析逻辑
 */
object ConfigParser {
    val instance: ConfigParser get() = this

    /**
     * 解析广告位配置
     */
    fun parseSlotConfig(parentJson: JSONObject): CarouselAdsConfig2 {
        // 解析基础slot配置
        val slots = mutableListOf<String>()
        parentJson.optJSONObject("common_param")?.optJSONArray("adslot")?.run {
            if (length() > 0) {
                for (i in 0 until length()) {
                    // Each element is added in its string form, so a numeric slot id such as 123
                    // is stored as "123".
                    slots.add(get(i).toString())
                }
            }
        }

        // 解析carousel相关配置
        val carouselJson = parentJson.optJSONObject("carousel_ads_config")
        return if (carouselJson != null) {
            CarouselAdsConfig2(
                customSlots = slots,
                isCarouselAdsEnable = carouselJson.optBoolean("is_carousel_ads_enable", false),
                totalPlayTimes = 5.coerceAtMost(carouselJson.optInt("total_play_times", 3)),
                playStyle = carouselJson.optInt("play_style", 1),
                playTime = carouselJson.optLong("play_time", 5000L),
                enableCarouselAds = carouselJson.optBoolean("enable_carousel_ads", false),
                adId = carouselJson.optString("ad_id", "") // 解析ad_id
            )
        } else {
            CarouselAdsConfig2(customSlots = slots)
        }
    }

    /**
     * 解析bidding配置
     */
    fun parseBiddingConfig(parentJson: JSONObject): BiddingAdConfig {
        val biddingJson = parentJson.optJSONObject("bidding_ad_config")

        return if (biddingJson != null) {
            BiddingAdConfig(
                screenRitId = biddingJson.optInt("screen_prime_rit_id", 0).toString(),
                biddingType = biddingJson.optInt("bidding_type", 0),
                boostRate = biddingJson.optInt("boost_rate", 100),
                rewardRate = biddingJson.optInt("reward_rate", 50),
                closeMinTime = biddingJson.optLong("skip_timeout", 5000L)
            )
        } else {
            BiddingAdConfig()
        }
    }

    /**
     * 解析广告关闭策略配置
     */
    fun parseCloseStrategy(parentJson: JSONObject): CloseStrategyConfig {
        val closeStrategyJson = parentJson.optJSONObject("close_strategy_config")

        return if (closeStrategyJson != null) {
            CloseStrategyConfig(
                closeBtnEnable = closeStrategyJson.optInt("direct_close_num", 0)
            )
        } else {
            CloseStrategyConfig()
        }
    }
}
