/*
 * Sends a tracking event for ad-show results. reportAdShow puts its arguments into one JSONObject
 * under fixed keys, copies in any extra fields, adds the ad SDK type and hands the result to
 * EventTracker under the event name "alralin_luckycat_exciting_ad_show". The SDK type is read from
 * AdPlatformProvider only once, through a lazy value.
 */
package com.alralin.nounsdk.proguard.carousel

import com.bytedance.pangrowth.reward.utils.AdPlatform
import com.bytedance.pangrowth.reward.utils.AdPlatformProvider
import com.alralin.nounsdk.proguard.util.EventTracker
import org.json.JSONException
import org.json.JSONObject

/**
 * 广告展示埋点上报
 */
object AdShowReporter {

    /** 解析当前广告 SDK 类型 */
    private object AdSdkTypeResolver {
        /**
         * Maps the platform reported by AdPlatformProvider to a lowercase label; any other value
         * becomes "unknown".
         */
        fun resolveSdkType(): String {
            return when (AdPlatformProvider.current()) {
                AdPlatform.MEDIATION -> "mediation"
                AdPlatform.OPEN -> "open"
                AdPlatform.OPPO -> "oppo"
                AdPlatform.OHAYOO -> "ohayoo"
                else -> "unknown"
            }
        }
    }

    /**
     * Resolved on the first report and then cached, so a later platform change does not show in
     * later events; Kotlin's default lazy is synchronized, so concurrent first calls resolve it
     * once.
     */
    private val adSdkTypeLazy = lazy { AdSdkTypeResolver.resolveSdkType() }

    private fun getAdSdkType(): String = adSdkTypeLazy.value

    private fun addAdSdkType(target: JSONObject) {
        target.put("ad_sdk_type", getAdSdkType())
    }

    /**
     * 广告展示类埋点上报（封装标准化参数）。
     *
     * @param code 事件编码
     * @param rit 广告位 ID
     * @param duration 时长
     * @param isAgain 是否重试请求
     * @param hitCache 是否命中缓存
     * @param isFirst 是否首次触发
     * @param adType 广告类型
     * @param adn 广告平台
     * @param extra 额外透传字段
     */
    fun reportAdShow(
        code: Int,
        rit: String,
        duration: Long,
        isAgain: Boolean,
        hitCache: Boolean,
        isFirst: Boolean,
        adType: Int,
        adn: String,
        extra: JSONObject?
    ) {
        val params = JSONObject()
        try {
            params.put("code", code)
            params.put("rit", rit)
            params.put("duration", duration)
            // Booleans are sent as 1 or 0; for example, isAgain=true and hitCache=false give
            // is_again=1 and hit_cache=0.
            params.put("is_again", if (isAgain) 1 else 0)
            params.put("hit_cache", if (hitCache) 1 else 0)
            params.put("is_first", if (isFirst) 1 else 0)
            params.put("ad_type", adType)
            params.put("adn", adn)
            // Extra keys are copied after the standard ones, so an extra key such as "rit"
            // replaces the value set above.
            extra?.let { src ->
                val it: Iterator<String> = src.keys()
                while (it.hasNext()) {
                    val k = it.next()
                    val v: Any? = src.opt(k)
                    params.put(k, v)
                }
            }
        } catch (e: JSONException) {
            // A JSONException only stops the filling early, and the event is still tracked with
            // the fields put so far.
            e.printStackTrace()
        }
        // Added outside the try and after the extras, so ad_sdk_type always holds the resolved
        // label even if extra carried that key.
        addAdSdkType(params)
        EventTracker.track("alralin_luckycat_exciting_ad_show", params)
    }
}
