/*
 * Keeps the latest key-info header value from API responses, both in memory and in private shared
 * preferences. updateFromResponse reads headers only from valid responses and overwrites and saves
 * the value whenever the header is present. getKeyInfo returns the in-memory copy. Both methods
 * lock on the object, so a read never interleaves with an update.
 */
package com.alralin.nounsdk.proguard.config

import android.content.Context
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.proguard.net.ApiResponse
import com.alralin.nounsdk.proguard.util.AppContextHolder
import java.util.Locale

object AbManager {

    private val appContext: Context? get() = AppContextHolder.getContext()

    private var keyInfo: String? = null

    fun getKeyInfo(): String? {
        synchronized(this) {
            return keyInfo
        }
    }

    fun updateFromResponse(response: ApiResponse<*>) {
        synchronized(this) {
            val headers = if (!response.isValid) null else response.headers
            // Lowercasing the keys lets a header sent as X-TT-Luckycat-Key-Info match the
            // lowercase lookup below.
            val lowerCaseHeaders = headers?.mapKeys { it.key.lowercase(Locale.getDefault()) }
            if (lowerCaseHeaders != null) {
                val keyInfos = lowerCaseHeaders["x-tt-luckycat-key-info"]
                if (keyInfos != null) {
                    NounLogger.d("AbManager", "header key info changed? ${keyInfos == keyInfo} ${keyInfos}, ")
                    keyInfo = keyInfos
                    saveKeyInfo()
                }
            }
        }
    }

    /**
     * apply writes asynchronously; when no context is held, nothing is persisted and only the
     * in-memory value changes.
     */
    private fun saveKeyInfo() {
        (appContext?.getSharedPreferences("alralin_reward_ab_infos", Context.MODE_PRIVATE)
            ?.edit()
            ?.apply {
                putString("key_infos", keyInfo)
                apply()
            })
    }
}
