/*
 * Hands out one full-screen ad object per position id, creating it through createAd on first use
 * and updating its context on every call. Unlike AdLoaderCache, it never returns null: an empty id
 * or an SDK type other than OHAYOO yields a FallbackInterstitialAd. A fallback made for a real id
 * is cached like any other ad, while the one for an empty id is built fresh on each call and never
 * stored.
 */
package com.alralin.nounsdk.proguard.adcache

import android.content.Context
import android.text.TextUtils
import com.alralin.nounsdk.ad.base.interstitial.RedInterstitialFullAd
import com.alralin.nounsdk.ad.impl.OhayooInterstitialFullAdLoader
import com.alralin.nounsdk.api.utils.AdSdkType
import com.alralin.nounsdk.api.utils.AdTypeUtils
import com.alralin.nounsdk.proguard.bidding2.FallbackInterstitialAd
import java.util.concurrent.ConcurrentHashMap

/**
 * 全屏广告实例缓存池
 *
 * 设计原则：
 * 1. 按 positionId 缓存广告实例，复用已创建的实例
 * 2. 只负责实例的创建和缓存，不负责广告数据管理
 */
object InterstitialAdCache {
    val instance: InterstitialAdCache get() = this

    /**
     * 广告实例缓存 Map<positionId, RedInterstitialFullAd>
     */
    private val mAdLoaderCache = ConcurrentHashMap<String, RedInterstitialFullAd>()

    /**
     * 获取或创建全屏广告加载器
     *
     * @param positionId 广告位ID，为null或空字符串时返回兜底实例
     * @return RedInterstitialFullAd 实例
     */
    fun getAd(context: Context, positionId: String?): RedInterstitialFullAd {
        return if (!TextUtils.isEmpty(positionId)) {
            var ad = mAdLoaderCache[positionId!!]
            if (ad == null) {
                ad = createAd(positionId)
                // putIfAbsent keeps whichever object was stored first when two callers miss at
                // once, so both return that same instance.
                ad = mAdLoaderCache.putIfAbsent(positionId, ad) ?: ad
            }
            ad.updateContext(context)
            return ad
        } else {
            FallbackInterstitialAd(positionId)
        }
    }

    /**
     * 创建全屏广告加载器
     */
    private fun createAd(positionId: String): RedInterstitialFullAd {
        val adcType = AdTypeUtils.getAdType()
        return when {
            adcType == AdSdkType.OHAYOO -> {
                OhayooInterstitialFullAdLoader(positionId)
            }
            else -> {
                FallbackInterstitialAd(positionId)
            }
        }
    }
}
