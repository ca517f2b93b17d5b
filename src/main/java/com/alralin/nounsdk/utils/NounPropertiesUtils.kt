package com.alralin.nounsdk.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The persisted test-environment (PPE) values (reward_ppe, reward_feppe, noun_feppe), kept in the
 * "debug_noun_settings" preferences beside the debug screen's headers.
 */
class NounPropertiesUtils private constructor(private val sp: SharedPreferences?) {

    fun getString(key: String, default: String?): String? = sp?.getString(key, default) ?: default

    companion object {
        @JvmStatic
        fun inst(context: Context?) =
            NounPropertiesUtils(context?.getSharedPreferences("debug_noun_settings", Context.MODE_PRIVATE))
    }
}
