// Stand-in for the Alipay SDK's auth (com.alipay.sdk.app, outside code): there is no Alipay app here, so the
// user agrees by default: an authorisation succeeds (resultStatus 9000) with a result made from the auth info
// (its app_id, target_id and scope, a new auth code, the user's id); a test's own call makes the next one end as
// cancelled by the user (6001).
package com.alipay.sdk.app

import android.app.Activity
import java.util.UUID
import kotlin.random.Random

class AuthTask(private val activity: Activity?) {
    fun authV2(authInfo: String?, isShowLoading: Boolean): Map<String, String> {
        if (cancelsNext) {
            cancelsNext = false
            return mapOf("resultStatus" to "6001", "memo" to "用户取消", "result" to "")
        }
        val info = authInfo.orEmpty().split('&').map { it.split('=', limit = 2) }.filter { it.size == 2 }.associate { it[0] to it[1] }
        val result = "success=true&result_code=200&app_id=${info["app_id"].orEmpty()}&target_id=${info["target_id"].orEmpty()}" +
            "&scope=${info["scope"].orEmpty()}&auth_code=${UUID.randomUUID().toString().replace("-", "")}&user_id=$USER_ID"
        return mapOf("resultStatus" to "9000", "memo" to "", "result" to result)
    }

    companion object {
        /** The Alipay user of this device. */
        private val USER_ID = "2088" + Random.nextLong(100_000_000_000L, 1_000_000_000_000L)

        @Volatile
        private var cancelsNext = false

        /** The user cancels the next authorisation. */
        @JvmStatic
        fun cancelNext() {
            cancelsNext = true
        }
    }
}
