/*
 * Persists an Alipay binding (user id, nickname, mobile and an expiry date string) in a private
 * SharedPreferences file. It reads the binding back only while it is bound and not past that date.
 * A single instance is created lazily with double-checked locking. saveAliPayInfo writes all four
 * keys in one asynchronous apply, and getAliPayInfo checks the user id and then the expiry before
 * returning the values as a three-element array.
 */
package com.alralin.nounsdk.proguard.alipay

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.text.SimpleDateFormat
import java.util.Date

internal class AliPayInfoStore private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("spLuckyCatAlipay", Context.MODE_PRIVATE)
    
    companion object {
        @Volatile
        private var instance: AliPayInfoStore? = null
        
        /**
         * 单例模式
         */
        @JvmStatic
        fun getInstance(ctx: Context): AliPayInfoStore {
            if (instance == null) {
                synchronized(AliPayInfoStore::class.java) {
                    if (instance == null) {
                        // Uses the application context so the singleton never holds an Activity.
                        // The context from the first call is kept for the life of the process.
                        instance = AliPayInfoStore(ctx.applicationContext)
                    }
                }
            }
            // Non-null here because the block above always assigns it.
            return instance!!
        }

        // sp key 支付宝信息
        private const val KEY_USER_ID = "spLuckyCatKeyAlipayUserId"
        private const val KEY_NICK_NAME = "spLuckyCatKeyAlipayNickName"
        private const val KEY_MOBILE = "spLuckyCatKeyAlipayMobile"
        private const val KEY_TIMESTAMP = "spLuckyCatKeyAlipayTimestamp"
    }

    private fun getUserId(): String? = prefs.getString(KEY_USER_ID, null)
    
    private fun getNickName(): String? = prefs.getString(KEY_NICK_NAME, null)
    
    private fun getMobile(): String? = prefs.getString(KEY_MOBILE, null)
    
    private fun getTimestamp(): String? = prefs.getString(KEY_TIMESTAMP, null)
    
    fun saveAliPayInfo(userId: String, nickName: String?, mobile: String?, timestamp: String?) {
        prefs.edit().apply {
            putString(KEY_USER_ID, userId)
            // Passing null to putString removes the key, so a later read of that field returns
            // null.
            putString(KEY_NICK_NAME, nickName)
            putString(KEY_MOBILE, mobile)
            putString(KEY_TIMESTAMP, timestamp)
            apply()
        }
    }
    
    /**
     * 未绑定或已过期时返回null
     */
    @SuppressLint("SimpleDateFormat")
    fun getAliPayInfo(): Array<String?>? {
        // 没有绑定
        if (getUserId().isNullOrEmpty()) {
            Logger.d("AliPay", "getAliPayInfo: userId is null.")
            return null
        }
        
        // Stays false unless a parseable stored date is strictly earlier than today.
        var expired = false
        try {
            if (!TextUtils.isEmpty(getTimestamp())) {
                // yyyyMMdd
                val now = SimpleDateFormat("yyyyMMdd").format(Date()).toInt()
                val expiredTimestamp = getTimestamp()!!.toInt()
                expired = now > expiredTimestamp
            }
        } catch (e: Exception) {
            // A non-numeric timestamp lands here and leaves expired false, so the binding is
            // treated as still valid. An empty or missing timestamp never expires either.
            Logger.e("AliPay", "getAlipayInfo from sp occurred error: ${e.message}")
        }
        
        // 过期
        if (expired) {
            Logger.d("AliPay", "getAlipayInfo from sp: expired")
            return null
        }
        
        // return userId, nickName, mobile
        return Array(3) { i ->
            when (i) {
                // The non-null assertion relies on the empty check at the top of this method.
                0 -> getUserId()!!
                1 -> getNickName()
                2 -> getMobile()
                else -> throw IllegalArgumentException("getAlipayInfo from sp: error.")
            }
        }
    }
}
