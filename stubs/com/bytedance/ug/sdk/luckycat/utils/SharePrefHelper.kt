// Stand-in for the LuckyCat SDK (outside code): its SharePrefHelper, over SharedPreferences.
package com.bytedance.ug.sdk.luckycat.utils

import android.content.Context
import android.content.SharedPreferences

class SharePrefHelper private constructor(private val sp: SharedPreferences?) {

    fun getPref(key: String, default: String): String = sp?.getString(key, default) ?: default

    fun setPref(key: String, value: String) {
        sp?.edit()?.putString(key, value)?.apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context?, name: String) =
            SharePrefHelper(context?.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
