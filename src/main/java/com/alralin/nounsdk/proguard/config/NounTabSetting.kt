/*
 * Holds the Gson-mapped settings for one tab: text, icon and URL strings under snake_case keys,
 * each empty when absent.
 */
package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

data class NounTabSetting(
    @SerializedName("tab_name")
    val tabName: String = "",

    @SerializedName("tab_title")
    val tabTitle: String = "",

    @SerializedName("tab_icon_selected")
    val tabIconSelected: String = "",

    @SerializedName("tab_icon_unselected")
    val tabIconUnselected: String = "",

    @SerializedName("tab_url")
    val tabUrl: String = ""
)
