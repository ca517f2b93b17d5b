package com.alralin.nounsdk.proguard.adcache

import android.content.Context
import android.text.TextUtils
import com.alralin.nounsdk.ad.base.reward.RedRewardAd
import com.alralin.nounsdk.ad.impl.OhayooRewardAdLoader
import com.alralin.nounsdk.api.utils.AdSdkType
import com.alralin.nounsdk.api.utils.AdTypeUtils
import com.alralin.nounsdk.proguard.bidding2.FallbackRewardAd
import java.util.concurrent.ConcurrentHashMap

/**
 * 激励广告实例缓存池
 *
 * 职责：
 * 1. 按广告位ID缓存激励广告实例，复用已创建的实例
 * 2. 根据当前广告SDK类型创建对应的广告加载器
 *
 * 设计原则：
 * - 只负责实例的创建和缓存，不管理广告数据状态
 */
object RewardAdCache {
    val instance: RewardAdCache get() = this

    /**
     * 广告实例缓存集合
     *
     * 键：广告位ID（positionId）
     * 值：激励广告实例（RedRewardAd）
     */
    private val ads  = ConcurrentHashMap<String, RedRewardAd >()

    /**
     * 获取或创建激励广告加载器
     *
     * 如果缓存中存在对应广告位ID的实例，直接返回；
     * 否则创建新实例并缓存后返回。
     *
     * @param positionId 广告位ID，可为null或空字符串
     * @return 激励广告实例 RedRewardAd，如果 positionId 无效返回FallbackRewardAd实例
     */
    fun getAd(context: Context, positionId: String?): RedRewardAd {
        // TextUtils.isEmpty is true for null, so positionId!! never throws. Null or empty ids get
        // a fresh, uncached fallback.
        return if (!TextUtils.isEmpty(positionId)) {
            var ad = ads[positionId!!]
            if (ad == null) {
                // Unlike AdLoaderCache, an unsupported SDK type still yields a non-null fallback,
                // and it is cached under this position. When two callers create one at once, the
                // first one cached is kept and both get it.
                ad = createAd(positionId)
                ad = ads.putIfAbsent(positionId, ad) ?: ad
            }
            // Each call replaces the context, so the latest caller's context wins.
            ad.updateContext(context)
            return ad
        } else {
            // positionId 无效，返回兜底实例
            FallbackRewardAd(positionId)
        }
    }

    /**
     * 创建激励广告加载器
     *
     * 根据当前广告SDK类型创建对应的广告加载器：
     * - OHAYOO：创建 OhayooRewardAdLoader 实例
     * - 其他类型：返回fallback实例
     *
     * @return 对应类型的激励广告实例 RedRewardAd，如果SDK类型不支持返回fallback实例
     */
    private fun createAd(positionId: String): RedRewardAd {
        // The SDK type is checked only the first time a position is seen.
        val adcType = AdTypeUtils.getAdType()
        return when {
            adcType == AdSdkType.OHAYOO -> {
                OhayooRewardAdLoader(positionId, null)
            }
            else -> FallbackRewardAd(positionId)
        }
    }
}
