/*
 * Turns integer amounts counted in hundredths into display text and single digits, and maps a
 * withdraw key to a payment channel.
 */
package com.alralin.nounsdk.proguard.redpacket2

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.withdraw.WithdrawChannel
import java.text.DecimalFormat

// Called as RedPacketUtils.formatAmount(...) and RedPacketUtils.getWithdrawType(...).
object RedPacketUtils {

/**
 * Drops trailing zero decimals: 500 gives "5", 150 gives "1.5", and 123 gives "1.23".
 */
fun formatAmount(amount: Int): String? {
    return if (amount % 100 == 0) {
        (amount / 100).toString()
    } else if (amount % 10 == 0) {
        DecimalFormat("0.0").format(amount.toFloat() / 100)
    } else {
        DecimalFormat("0.00").format(amount.toFloat() / 100)
    }
}

/**
 * yuan is capped at 99, so 2345 gives 23 and returns 2, while 750 gives 7, which is returned
 * whole.
 */
fun getTensDigit(amount: Int): Int {
    val yuan = (amount / 100).coerceAtMost(99)
    return if (yuan >= 10) yuan / 10 else yuan
}

fun isUnderTenYuan(amount:Int): Boolean = (amount / 100) < 10

/**
 * Paired with getTensDigit: 2345 gives 3, completing "23", while 750 gives jiao 5, completing "7"
 * and "5".
 */
fun getUnitsDigit(amount: Int): Int {
    val yuan = (amount / 100).coerceAtMost(99)
    val jiao = (amount % 100) / 10
    return if (yuan >= 10) {
        yuan % 10
    } else {
        jiao
    }
}

/**
 * Only the first comma-separated entry counts. "a_weixin,b" maps to WX, and any other key, or an
 * exception, falls back to ALIPAY.
 */
fun getWithdrawType(withDrawKey: String):WithdrawChannel{
    Logger.d("RedUtils", "getWithDrawType: withDrawKey = $withDrawKey")
    return runCatching {
        val key = withDrawKey.split(",")[0].trim()
        when {
            key.endsWith("_weixin", ignoreCase = true) -> WithdrawChannel.WX
            else -> WithdrawChannel.ALIPAY
        }
    }.onFailure {
        Logger.d("RedUtils", "getWithDrawType error, withDrawKey = $withDrawKey, msg = ${it.message}")
    }.getOrDefault(WithdrawChannel.ALIPAY)
}
}
