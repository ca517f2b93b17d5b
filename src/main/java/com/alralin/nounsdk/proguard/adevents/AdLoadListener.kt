package com.alralin.nounsdk.proguard.adevents

import com.alralin.nounsdk.ad.base.IAd

/**
 * Ad 加载监听器
 */
interface AdLoadListener {
    /**
     *  广告填充
     */
    fun onAdLoaded(adCount:Int, iAd: IAd)

    /**
     *  广告请求完成
     */
    fun onAdLoadFinished()
}
