package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

/**
 * Tab 配置
 */
data class TabConfig(
    // Tab 列表
    @SerializedName("tab_detail_list")
    val tabList: List<NounTabSetting> = listOf(
        NounTabSetting(tabName = "home_page"),
        NounTabSetting(tabName = "push_page"),
        NounTabSetting(tabName = "money_page"),
        NounTabSetting(tabName = "profile_page")
    ),
    
    // 首次展示 tab
    @SerializedName("tab_show")
    val tabShow: String = "home_page",
    
    // 选中颜色
    @SerializedName("title_color_selected")
    val titleColorSelected: String = "#E64949",
    
    // 未选中颜色
    @SerializedName("title_color_unselected")
    val titleColorUnselected: String = "#80EAEAEA"
)
