package com.alralin.nounsdk.api

/**
 * Each error category is a multiple of 100; only 0 means success.
 */
object NounErrorCode {
    //成功
    const val OK = 0
    //当前系统错误
    const val ERROR_OHAYOO = 100
    //广告加载超时错误
    const val ERROR_AD_TIMEOUT = 200
    //短剧错误
    const val ERROR_DJXSDK = 300
    //模拟用户行为错误
    const val ERROR_REWRAD = 400
    //网络请求错误
    const val ERROR_NETWORK = 500
    //初始化反射失败
    const val ERROR_CLASS_FAILED = 600
    //未知原因
    const val ERROR_UNKNOWN = 700
}
