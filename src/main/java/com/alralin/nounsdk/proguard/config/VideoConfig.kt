package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

/**
 * 视频相关配置
 */
data class VideoConfig(
    // 免费观看视频个数
    @SerializedName("free_video_number")
    val freeVideoCount: Int = 2,
    
    // 广告解锁视频个数
    @SerializedName("ad_unlock_video_number")
    val unlockVideoCount: Int = 2,
    
    // 单次最大奖励
    @SerializedName("max_single_reward")
    val eachEpisodeReward: Int = 200
)
