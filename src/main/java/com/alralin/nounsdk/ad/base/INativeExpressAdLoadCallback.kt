package com.alralin.nounsdk.ad.base

/**
 * hitcache tells whether preloaded content was used. Failure msg may be null.
 */
@Suppress("unused")
interface INativeExpressAdLoadCallback {

    /**
     * 预加载成功
     *
     * @param hitcache 是否命中预加载
     */
    fun onAdPreLoaded(hitcache: Boolean)

    /**
     * 预加载失败
     *
     * @param code 错误码
     * @param msg  描述(可返回null)
     */
    fun onAdPreLoadFail(code: Int, msg: String?)
}
