/*
 * Gson-mapped boot settings grouping the app type, app config, tab config, switch settings and
 * player mode; every field has a default, and the key switch_settings fills switchConfigs.
 */
package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

data class NounBootSettingsEntity(
    @SerializedName("app_type")
    val appType: Int = 1,
    @SerializedName("app_config")
    val appConfig: BootAppConfig = BootAppConfig(),
    @SerializedName("tab_config")
    val tabConfig: TabConfig = TabConfig(),
    @SerializedName("switch_settings")
    val switchConfigs: SwitchConfigs = SwitchConfigs(),
    // 2: the episodes play in the gallery player
    @SerializedName("player_mode")
    val playerMode: Int = 1
)
