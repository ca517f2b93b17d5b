/*
 * Holds the root settings that the manager parses from JSON with Gson. Each JSON key maps to a
 * field through its serialized name. Nested groups are built from their own classes. Every
 * parameter has a default, so Kotlin gives the class a no-argument constructor, and keys missing
 * from the JSON keep these values.
 */
package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

data class NounSettingsEntity(
    @SerializedName("encrypt_path_list")
    val encryptPathList: List<String> = emptyList(),
    @SerializedName("switch_settings")
    val switchConfigs: SwitchConfigs = SwitchConfigs(),
    @SerializedName("account_config")
    val accountConfig: AccountConfig = AccountConfig(),
    @SerializedName("policy_config")
    val privacyConfig: PrivacyConfig = PrivacyConfig(),
    @SerializedName("video_config")
    val videoConfig: VideoConfig = VideoConfig(),
    @SerializedName("ad_config_list")
    val adConfigList: AdConfigList = AdConfigList(),
    @SerializedName("skit_id_list")
    val skitIdList: List<Int> = mutableListOf(),
    @SerializedName("unlock_config")
    val unlockConfig: UnlockConfig = UnlockConfig(),
    @SerializedName("player_moneytips_config")
    val playerMoneyTipsConfig: PlayerMoneyTipsConfig = PlayerMoneyTipsConfig()
)
