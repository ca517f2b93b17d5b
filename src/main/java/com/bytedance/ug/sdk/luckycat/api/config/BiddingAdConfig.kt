/*
 * Immutable bidding result for one ad slot: its id, the winning channel type, and integer boost
 * and reward rates.
 */
package com.bytedance.ug.sdk.luckycat.api.config

data class BiddingAdConfig(
    /**
     * 广告位id
     */
    val ritId: String,
    /**
     * 中标渠道类型
     */
    val biddingType: String,
    /**
     * 提升比例
     */
    val boostRate: Int,
    /**
     * 激励比例
     */
    val rewardRate: Int,
)
