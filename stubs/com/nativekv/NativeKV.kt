// Stand-in for NativeKV (com.nativekv, outside code), a key-value store: a small working replacement
// over SharedPreferences, one preferences file per store id. Writes are stored at once, as NativeKV's
// are, so edit() hands back the store itself.
package com.nativekv

import android.content.Context
import android.content.SharedPreferences
import java.io.File

class NativeKV private constructor(private val prefs: SharedPreferences) {

    fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    fun putString(key: String, value: String?): NativeKV = apply { prefs.edit().putString(key, value).apply() }

    fun edit(): NativeKV = this

    companion object {
        private var context: Context? = null
        private var rootDir: String? = null

        /** Null until [initialize]. */
        @JvmStatic
        fun getRootDir(): String? = rootDir

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext ?: context
            return File(context.filesDir, "nativekv").path.also { rootDir = it }
        }

        @JvmStatic
        fun nativeKVWithID(id: String): NativeKV =
            NativeKV(checkNotNull(context) { "NativeKV.initialize first" }.getSharedPreferences("nativekv_$id", Context.MODE_PRIVATE))
    }
}
