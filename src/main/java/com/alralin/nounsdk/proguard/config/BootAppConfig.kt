package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

/**
 * Defaults match the fallbacks BootSettingsManager uses when app_config or a key is absent. The
 * fields carouselAdsConfig and splashTimeoutConfig have no SerializedName, so Gson would map them by property name.
 */
data class BootAppConfig (

    @SerializedName("launch_login_style")
    val launchLoginStyle: String = "normal",

    @SerializedName("max_single_reward")
    val eachEpisodeReward: Int = 0,

    @SerializedName("disable_reward")
    val disableReward: Boolean = false,

    @SerializedName("ad_config_list")
    val adConfigList: AdConfigList = AdConfigList(),

    @SerializedName("skit_load_config")
    val skitLoadConfig: SkitLoadConfig = SkitLoadConfig(),

    @SerializedName("drama_columns")
    val dramaColumns: Int = 2,

    @SerializedName("drama_tab_config")
    val dramaTabFragmentConfig: DramaTabFragmentConfig = DramaTabFragmentConfig(),

    val carouselAdsConfig: CarouselAdsConfig2 = CarouselAdsConfig2(),

    val splashTimeoutConfig: SplashTimeoutConfig = SplashTimeoutConfig(),

    @SerializedName("is_search_hidden")
    val isSearchHidden: Boolean = false
) {
    companion object
}
