/*
 * Keeps the active settings in a singleton. init first restores settings from a cached copy, then
 * starts an endless fetch loop. Each successful remote parse replaces the settings, saves the raw
 * JSON and copies the plugin fields into a global store. A cached copy disables the listeners, and
 * a later remote success enables them again.
 */
package com.alralin.nounsdk.proguard.config

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.google.gson.Gson
import com.alralin.nounsdk.api.utils.ApiContext
import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.proguard.util.AppContextHolder
import org.json.JSONObject

object NounSettingsManager {

    /**
     * Replaced whole, never changed in place, and assigned only inside this object.
     */
    var settings = NounSettingsEntity()
        private set
    private var parsed = false
    var settingsJson = ""
        private set
    private var remoteFetched = false
    private val listeners = mutableListOf<BaseSwitchable>()

    private val retryDelays = arrayListOf(60_000L, 120_000L)
    /**
     * Increases on every round and picks the next entry from retryDelays; past the last entry the
     * delay is fixed at 300000.
     */
    private var retryIndex = 0

    fun init() {
        this.loadCachedSettings()
        this.scheduleFetch()
    }

    /**
     * Both keys live in the "noun_settings" preferences. Only the main key is parsed; the ab key
     * is only checked for being non-empty.
     */
    private fun loadCachedSettings() {
        val context = AppContextHolder.instance.context
        var cached = false
        var sp = context?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)
        val json = sp?.getString("noun_settings_data", "") ?: ""
        if (json.isNotEmpty()) {
            // A JSON syntax error is swallowed here, so the defaults stay and the cache counts
            // only if the ab key is present.
            kotlin.runCatching {
                val parsed = Gson().fromJson(json, NounSettingsEntity::class.java)
                if (parsed != null) {
                    this.parsed = true
                    this.settings = parsed
                    this.settingsJson = json
                    cached = true
                    // Runs after settings is assigned, so the global store gets the cached values
                    // and not the defaults.
                    syncSettings()
                }
            }
        }
        sp = AppContextHolder.instance.context?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)
        val abJson = sp?.getString("noun_settings_data_ab", "") ?: ""
        if (abJson.isNotEmpty()) {
            cached = true
        }
        if (cached) {
            listeners.forEach { it.setEnabled(false) }
        }
    }

    private fun fetchRemote() {
        SettingsFetcher.fetchInitConfig(RemoteFetchCallback())
    }

    private fun saveSettingsJson(json: String) {
        val sp = AppContextHolder.instance.context?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)
        sp?.edit()?.let {
            it.putString("noun_settings_data", json)
            it.apply()
        }
    }

    private fun saveAbSettingsJson(abJson: String) {
        val sp = ApiContext.context?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)
        sp?.edit()?.let {
            it.putString("noun_settings_data_ab", abJson)
            it.apply()
        }
    }

    /**
     * A null pluginBlockList is stored as "" so the key is always written.
     */
    private fun syncSettings() {
        ApiSp.getInstance("nounsdk_global_settings")
            .put("plugin_mode", settings.switchConfigs.pluginMode.toInt())
        ApiSp.getInstance("nounsdk_global_settings")
            .put("noun_plugin_blocklist", settings.switchConfigs.pluginBlockList ?: "")
    }


    // Fetches again after 1 min, then 2 min, then every 5 min.
    private fun scheduleFetch() {
        // Trace: the first call fetches and waits 60000 (index becomes 1), the second waits
        // 120000, and every later call waits 300000. The loop keeps going after a success.
        fetchRemote()
        val delay = if (retryIndex in 0..retryDelays.lastIndex) retryDelays[retryIndex] else 300_000L
        ++retryIndex
        ThreadPlus.runInUIThreadDelayed(
            delay,
            this::retryFetch
        )
    }

    private fun retryFetch() {
        scheduleFetch()
    }

    /**
     * This is a nested class, not an inner one, but it can still reach the manager's members
     * because the enclosing type is an object.
     */
    class RemoteFetchCallback : InitConfigCallback {
        override fun onSuccess(content: JSONObject) {
            NounLogger.d("NounSettings", "fetchRemote success")
            // A missing "data" or "extra", or one that is not a JSON object, gives null.
            val dataStr = content.optJSONObject("data")?.toString()
            val abConfigStr = content.optJSONObject("extra")?.toString()
            // A missing "extra" is stored as "".
            saveAbSettingsJson(abConfigStr ?: "")
            // The ab part is saved before this step, so it is kept even when "data" fails. A null
            // dataStr makes Gson return null, so nothing changes.
            kotlin.runCatching {
                val entity =  Gson().fromJson(dataStr, NounSettingsEntity::class.java)
                if (entity != null) {
                    remoteFetched = true
                    settings = entity
                    settingsJson = dataStr ?: ""
                    // Stored only once it parses, so "data" that does not keeps the stored copy.
                    saveSettingsJson(settingsJson)
                    syncSettings()
                    // Reverses the disabling done by loadCachedSettings.
                    listeners.forEach { it.setEnabled(true) }
                }
            }
        }

        /**
         * Nothing changes on failure; the next scheduled round tries again.
         */
        override fun onFailure() {
        }
    }
}
