package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

/**
 * Holds the list of policy pages. When it is built without a list, it defaults to two entries: the
 * user agreement and the privacy policy, each with its page link and Chinese title.
 */
data class PrivacyConfig(
    @SerializedName("policy_h5_list") val policyH5List: List<PolicyEntity> = listOf(
        PolicyEntity(
            "https://policy.example/playlet/page/privacy?privacy_key=shortEpisodeUserAgreement&disable_loading=1",
            "user_policy",
            "用户协议"
        ),
        PolicyEntity(
            "https://policy.example/playlet/page/privacy?privacy_key=shortEpisodePrivacy&disable_loading=1",
            "reverso_policy",
            "隐私政策"
        )
    )
)
