/*
 * Describes one policy page, giving its link, its name and its display text, mapped from JSON keys
 * by Gson.
 */
package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

/**
 * 政策实体
 */
data class PolicyEntity(
    @SerializedName("h5_url") val h5Url: String,
    @SerializedName("name") val name: String,
    @SerializedName("policy_text") val policyText: String
) {
    companion object
}
