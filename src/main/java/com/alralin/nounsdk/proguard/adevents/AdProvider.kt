package com.alralin.nounsdk.proguard.adevents

import com.alralin.nounsdk.ad.base.IAd

/**
 * AdProvider 接口
 *
 * 提供广告，并可设置加载监听器
 */
interface AdProvider {

    /**
     * 获取广告
     *
     * @return 广告，可能为null
     */
    fun getAd(): IAd?
    /**
     * 设置加载监听器
     */
    fun setAdLoadListener(listener: AdLoadListener?)
}
