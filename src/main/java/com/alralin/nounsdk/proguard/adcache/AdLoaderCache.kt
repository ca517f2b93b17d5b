/*
 * Keeps one ad loader per position id in a concurrent map, creating it through createLoader on the
 * first request for that id. createLoader picks the loader from the current SDK type: only OHAYOO
 * yields a loader, and any other type gives null. Because a null is never stored, later calls for
 * that position try creation again instead of reusing a cached failure.
 */
package com.alralin.nounsdk.proguard.adcache

import android.text.TextUtils
import com.alralin.nounsdk.ad.base.INounAdLoader
import com.alralin.nounsdk.ad.impl.OhayooAdLoader
import com.alralin.nounsdk.api.utils.AdSdkType
import com.alralin.nounsdk.api.utils.AdTypeUtils
import com.alralin.nounsdk.proguard.util.AppContextHolder as ContextHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * 广告实例缓存池
 * 
 * 设计原则：
 * 1. 按 positionId 缓存广告实例，复用已创建的实例
 * 2. 只负责实例的创建和缓存，不负责广告数据管理
 */
object AdLoaderCache {
    val instance: AdLoaderCache get() = this

    /**
     * 广告实例缓存 Map<positionId, INounAdLoader>
     */
    private val mAdLoaderCache = ConcurrentHashMap<String, INounAdLoader>()
    
    /**
     * 获取或创建广告加载器
     * 
     * @param positionId 广告位ID，可为null或空字符串
     * @return INounAdLoader 实例，positionId 无效或SDK类型不支持时返回 null
     */
    fun getLoader(positionId: String?): INounAdLoader? {
        return if (positionId != null && !TextUtils.isEmpty(positionId)) {
            var loader = mAdLoaderCache[positionId]
            if (loader == null) {
                // 如果缓存中没有，创建新的实例
                loader = createLoader()
                // ConcurrentHashMap 不接受 null 值，不支持的类型不缓存
                if (loader != null) {
                    mAdLoaderCache[positionId] = loader
                }
            }
            loader
        } else {
            // positionId 无效，返回 null
            null
        }
    }

    /**
     * 创建广告加载器
     */
    private fun createLoader(): INounAdLoader? {
        val adcType = AdTypeUtils.getAdType()
        return when {
            adcType == AdSdkType.OHAYOO -> {
                // getContext() must be non-null here, or the !! throws a NullPointerException, so
                // the context holder has to be set before the first lookup of any position.
                OhayooAdLoader(ContextHolder.getContext()!!)
            }
            else -> null
        }
    }
}
