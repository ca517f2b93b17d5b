/*
 * Text and icon strings grouped as a sign-in title configuration.
 */
package com.alralin.nounsdk.proguard.hf

data class TitleConfig(
    val titleText: String,
    val descText: String,
    val rewardText: String,
    val rewardIcon: String,
)
