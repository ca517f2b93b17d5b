/*
 * Carries one reward ad event as an immutable value: a result code naming the event, plus flags
 * for a repeated ad, cache hits and ad type, and optional eCPM data. Only resultCode and
 * isAwardAgain must be passed; the other fields default to false, null and true.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

import org.json.JSONObject

data class RewardData(
    // 结果状态
    val resultCode: Int,
    // 是否为再来一次的广告
    val isAwardAgain: Boolean,
    // 是否命中缓存
    val hitCache: Boolean = false,
    // 视频是否已缓存
    val videoCached: Boolean = false,
    // 当前的价格
    val ecpmInfo: JSONObject? = null,
    // 是否为激励视频类型
    val isRewardAd: Boolean = true
) {
    /**
     * The codes run from 1 to 8; both 2 and 8 mean the reward was verified, with 8 used when an
     * interstitial full-screen ad grants it on click.
     */
    companion object {
        /**
         * 广告加载成功
         */
        const val RESULT_CODE_LOAD_SUCCESS = 1

        /**
         * 广告激励验证通过
         */
        const val RESULT_CODE_VERITY_SUCCESS = 2

        /**
         * 广告展示
         */
        const val RESULT_CODE_SHOW = 3

        /**
         * 广告点击
         */
        const val RESULT_CODE_CLICK = 4

        /**
         * 广告完整播放完毕
         */
        const val RESULT_CODE_COMPLETE = 5

        /**
         * 广告跳过
         */
        const val RESULT_CODE_SKIP = 6

        /**
         * 广告关闭
         */
        const val RESULT_CODE_CLOSE = 7

        /**
         * 广告激励验证通过(插屏激励点击奖励)
         */
        const val RESULT_CODE_INTERSTITIALFULLAD_VERITY_SUCCESS = 8
    }
}
