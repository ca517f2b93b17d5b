/*
 * Gson-mapped A/B settings whose snake_case keys fill the fields; the constructor defaults, such
 * as tabSortType 1, apply when keys are absent.
 */
package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

data class NounAbSettingsEntity(
    @SerializedName("tab_sort_type")
    val tabSortType: Int = 1,
    @SerializedName("reward_ad_preload_config")
    val rewardAdPreloadConfig: AbRewardAdPreloadConfig = AbRewardAdPreloadConfig(),
    @SerializedName("timer_redpack_settings")
    val pendantConfig: PendantConfig = PendantConfig()
) {
    companion object
}
