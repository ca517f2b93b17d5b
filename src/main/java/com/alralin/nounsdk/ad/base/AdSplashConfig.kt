package com.alralin.nounsdk.ad.base

/*
* 开屏广告位
* */
data class AdSplashConfig(
    val rit: String,
    val timeout:Long,
    val width: Int,
    val height: Int,
)
