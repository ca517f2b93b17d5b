package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

/**
 * 解锁配置
 */
data class UnlockConfig(
    // 自动解锁开关
    @SerializedName("auto_unlock_enable")
    val enable: Boolean = false,
    
    // 自动解锁倒计时
    @SerializedName("auto_unlock_countdown")
    val countdown: Int = 5,
    
    // 自动解锁-提示语主标题
    @SerializedName("auto_unlock_hint_title")
    val hintTitle: String = "广告播完即可解锁%d集",
    
    // 自动解锁-提示语子标题
    @SerializedName("auto_unlock_hint_subtitle")
    val hintSubTitle: String = "同时可获得惊喜礼包"
)
