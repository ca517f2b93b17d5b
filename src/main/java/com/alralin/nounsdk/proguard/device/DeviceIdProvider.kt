package com.alralin.nounsdk.proguard.device

import android.content.Context
import java.util.UUID

/**
 * The SDK's own device id: made once, then kept in SharedPreferences.
 */
object DeviceIdProvider {
    private const val SP_NAME = "noun_device"
    private const val KEY_DEVICE_ID = "device_id"

    /** Null only without a context. */
    @JvmStatic
    @Synchronized
    fun getDeviceId(context: Context?): String? {
        val sp = context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) ?: return null
        sp.getString(KEY_DEVICE_ID, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        sp.edit().putString(KEY_DEVICE_ID, id).apply()
        return id
    }
}
