/*
 * Gson-mapped tab settings that are disabled by default, with tabIndex defaulting to -1; tabName
 * and tabIndex stay mutable after parsing.
 */
package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

data class DramaTabFragmentConfig(
    @SerializedName("is_drama_tab_enable")
    val isDramaTabEnable: Boolean = false,

    @SerializedName("tab_name")
    var tabName: String = "其他",

    @SerializedName("tab_index")
    var tabIndex: Int = -1
)
