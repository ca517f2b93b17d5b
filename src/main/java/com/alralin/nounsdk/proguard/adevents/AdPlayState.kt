/*
 * Snapshot of a finished ad play: durations, reward result, completed count, end status and per-ad
 * info.
 */
package com.alralin.nounsdk.proguard.adevents

data class AdPlayState(
    // 激励视频播放有效时长
    val duration:Long,
    // 是否拿到激励
    val isRewardSuccess:Boolean,
    // 激励视频最后一次播放有效时长
    val lastAdDuration:Long,
    // 播放完成的广告数量
    val adCompleteCnt:Int,
    val endStatus: AdEndStatus,
    val adInfoList: MutableList<AdInfo>,
)
