// Stand-in for the LuckyCat SDK (outside code): its SPUtils, a named store over SharedPreferences.
package com.bytedance.ug.sdk.luckycat.utils

import android.content.Context
import com.alralin.nounsdk.proguard.util.AppContextHolder

class SPUtils private constructor(name: String) {
    private val sp = AppContextHolder.getContext()!!.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    companion object {
        /** The store [name]; null is the SDK's own. */
        @JvmStatic
        fun getInstance(name: String?) = SPUtils(name ?: "luckycat_sp")
    }
}
