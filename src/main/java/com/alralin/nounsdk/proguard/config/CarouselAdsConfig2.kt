package com.alralin.nounsdk.proguard.config

/**
 * Every field has a default, so an instance can be built with no arguments, and the carousel then
 * stays disabled.
 */
data class CarouselAdsConfig2(
    val customSlots: List<String> = emptyList(),
    val isCarouselAdsEnable: Boolean = false,
    val totalPlayTimes: Int = 3,
    val playStyle: Int = 1,
    val playTime: Long = 5000L,
    val enableCarouselAds: Boolean = false,
    val adId: String = ""
) {
    /**
     * An empty companion object lets extension functions be declared on
     * CarouselAdsConfig2.Companion.
     */
    companion object
}
