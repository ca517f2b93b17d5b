package com.alralin.nounsdk.core.detail.widget

/**
 * Kinds of top toast in UnlockToastView; only the two countdown kinds show the cancel row.
 */
sealed class HeaderType {
    class TypeUnlocked : HeaderType() // 解锁成功
    class TypeConsume(val price: Int) : HeaderType() // 看点消耗
    class TypeAutoConsume(val price: Int) : HeaderType() // 自动解锁消耗
    class TypeVipFree : HeaderType() // 会员免费解锁
    class TypeAutoCountDownAd(val countdown: Int): HeaderType() // 自动解锁 广告倒计时（秒）
    class TypeAutoCountDown(val price: Int) : HeaderType() // 自动解锁 看点消耗 5s倒计时
}
