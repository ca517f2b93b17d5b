/*
 * Each access looks the context up again, so a store obtained before init starts working once
 * AppContextHolder has one. getInstance shares one instance per resolved name.
 */
package com.alralin.nounsdk.api.utils

import android.content.Context
import android.content.SharedPreferences
import com.alralin.nounsdk.proguard.util.AppContextHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * A named SharedPreferences store of the SDK; a null or empty name is the SDK's default store.
 * Before the SDK has a context, reads give their defaults and writes are dropped.
 */
class ApiSp private constructor(private val name: String) {

    /**
     * Null while AppContextHolder has no context; every getter then returns its default and every
     * edit does nothing.
     */
    private val sp: SharedPreferences?
        get() = AppContextHolder.getContext()?.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getInt(key: String, default: Int = 0): Int = sp?.getInt(key, default) ?: default

    fun getLong(key: String, default: Long = 0L): Long = sp?.getLong(key, default) ?: default

    fun getString(key: String, default: String? = null): String? = sp?.getString(key, default) ?: default

    fun getBoolean(key: String, default: Boolean = false): Boolean = sp?.getBoolean(key, default) ?: default

    fun put(key: String, value: Int) = edit { putInt(key, value) }

    fun put(key: String, value: Long) = edit { putLong(key, value) }

    fun put(key: String, value: String?) = edit { putString(key, value) }

    fun put(key: String, value: Boolean) = edit { putBoolean(key, value) }

    fun putString(key: String, value: String?) = put(key, value)

    fun putLong(key: String, value: Long) = put(key, value)

    fun getAllKeys(): Set<String> = sp?.all?.keys?.toSet() ?: emptySet()

    fun clear() = edit { clear() }

    private inline fun edit(block: SharedPreferences.Editor.() -> Unit) {
        // apply() commits to memory at once and writes to disk in the background, so a put returns
        // before the value is persisted, while later reads already see it.
        sp?.edit()?.apply { block(); apply() }
    }

    companion object {
        private const val DEFAULT_NAME = "nounsdk_sp"
        private val stores = ConcurrentHashMap<String, ApiSp>()

        @JvmStatic
        fun getInstance(name: String?): ApiSp {
            val n = if (name.isNullOrEmpty()) DEFAULT_NAME else name
            // Keyed by the resolved name, so getInstance(null) and getInstance("nounsdk_sp")
            // return the same object.
            return stores.getOrPut(n) { ApiSp(n) }
        }
    }
}
