/*
 * Holds the Gson-mapped player tip settings: hidden by default, with a title containing one %d
 * placeholder and a start time of 3000.
 */
package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

data class PlayerMoneyTipsConfig(
    @SerializedName("player_moneytips_show")
    val playerMoneyTipsShow: Boolean = false,
    @SerializedName("title")
    val title: String = "再看%d集可得礼包",
    @SerializedName("start_show_time")
    val showTime: Long = 3000,
)
