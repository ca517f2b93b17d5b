/*
 * Keeps the app's boot settings: a cached copy from local storage is parsed first, then a remote
 * fetch replaces it and reports to the caller's ErrorCallback. On remote success the handler
 * updates user info and AB state, caches the content JSON, applies the AB parameters from the
 * body's extra object, and finally parses the content into a NounBootSettingsEntity.
 * parseBootSettings turns each section into typed config, falling back to defaults for missing
 * objects and out-of-range values. The four public properties are shared state, and only
 * bootSettings passes each new value on to CarouselAdTracker.
 */
package com.alralin.nounsdk.proguard.config

import com.google.gson.Gson
import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.proguard.carousel.CarouselAdTracker
import com.alralin.nounsdk.proguard.login.UserInfoManager
import com.alralin.nounsdk.proguard.net.ApiResponse
import org.json.JSONObject

object BootSettingsManager {

    /**
     * The initial default is stored directly, not through the setter, so CarouselAdTracker sees no
     * config until a cached or remote value is assigned.
     */
    var bootSettings: NounBootSettingsEntity = NounBootSettingsEntity()
        // The ad carousel takes its configs from each new copy.
        private set(value) { field = value; CarouselAdTracker.update(value.appConfig) }

    /**
     * Empty until a cached or remote settings object has been parsed, then holds the JSON text
     * that produced bootSettings.
     */
    var rawSettingsJson: String = ""
        private set

    /**
     * Changes only when applyAbConfig gets through the whole AB parse.
     */
    var extraJson: String = ""
        private set

    /**
     * Replaced by applyAbConfig after a remote success; it has a public setter, so other code can
     * also overwrite it.
     */
    var spApiConfig: NounAbSettingsEntity = NounAbSettingsEntity()

    /**
     * The cache is read synchronously first so bootSettings holds the last known values while the
     * request runs; the callback is invoked only by the remote path.
     */
    fun loadBootSettings(callback: ErrorCallback) {
        loadCachedSettings()
        fetchRemoteSettings(callback)
    }

    private fun loadCachedSettings() {
        val cached = ApiSp.getInstance("").getString("noun_boot_settings_data", "")
        if (cached.isNullOrEmpty()) return
        bootSettings = parseBootSettings(JSONObject(cached))
        // Assigned after parsing, so the raw text changes only once the parsed entity has been
        // set.
        rawSettingsJson = cached
    }

    private fun fetchRemoteSettings(callback: ErrorCallback) {
        SettingsFetcher.fetchBootSettings(BootSettingsCallbackWrapper(callback))
    }

    private class BootSettingsCallbackWrapper(
        private val callback: ErrorCallback
    ) : BootSettingsCallback {
        /**
         * Content is cached before parsing, so the next launch reads the same JSON; extra comes
         * from body, not content, so it is never cached and AB state stays at defaults after a
         * restart until a remote success.
         */
        override fun onSuccess(content: JSONObject, body: JSONObject, header: Map<String, String>?) {
            UserInfoManager.updateUserInfo(content.optJSONObject("user_info"), header)
            AbManager.updateFromResponse(ApiResponse(200, content, header))

            val json = content.toString()
            cacheSettingsData(json)

            body.optJSONObject("extra")?.let { applyAbConfig(it) }

            bootSettings = parseBootSettings(content)
            rawSettingsJson = json
            callback.onSuccess()
        }

        override fun onFailure() {
            // Cached settings, if any, remain in place when the fetch fails.
            callback.onError(-1, "")
        }
    }

    /**
     * Each section is read independently and defaults when absent; for example app_type 3 becomes
     * 1.
     */
    private fun parseBootSettings(json: JSONObject): NounBootSettingsEntity {
        var appType = json.optInt("app_type", 1)
        if (appType != 1 && appType != 2) {
            appType = 1
        }

        var appConfig = BootAppConfig()
        json.optJSONObject("app_config")?.let { appConfigJson ->
            val launchLoginStyle = appConfigJson.optString("launch_login_style", "normal")
            // Negative rewards are clamped, so -5 becomes 0.
            val maxSingleReward = appConfigJson.optInt("max_single_reward", 0).let { if (it < 0) 0 else it }
            val disableReward = appConfigJson.optBoolean("disable_reward", false)

            var adConfigList = AdConfigList()
            appConfigJson.optJSONObject("ad_config_list")?.let { adConfigListJson ->
                var splashAdConfig = SplashAdConfig()
                adConfigListJson.optJSONObject("splash_ad_config")?.let { splashJson ->
                    splashAdConfig = SplashAdConfig(
                        hotStartInterval = splashJson.optInt("hot_start_interval", 300),
                        loadTimeout = splashJson.optInt("ad_load_timeout", 3000),
                        timeoutTotal = splashJson.optInt("timeout_total", 6000),
                        rit = splashJson.optString("rit_id", "")
                    )
                }
                adConfigList = AdConfigList(
                    splashAdConfig = splashAdConfig,
                    biddingAdConfig = ConfigParser.instance.parseBiddingConfig(adConfigListJson),
                    closeStrategyConfig = ConfigParser.instance.parseCloseStrategy(adConfigListJson)
                )
            }

            var skitLoadConfig = SkitLoadConfig()
            appConfigJson.optJSONObject("skit_load_config")?.let { skitJson ->
                skitLoadConfig = SkitLoadConfig(
                    pollingInterval = skitJson.optLong("polling_interval", 1000L),
                    firstSplashAdShow = skitJson.optBoolean("is_enable_load_with_splash_ad", false),
                    defaultSkitId = skitJson.optLong("default_boot_skit_id", -1L)
                )
            }

            // Only 2 or 3 columns are kept, so 4 becomes 2.
            var dramaColumns = appConfigJson.optInt("drama_columns", 2)
            if (dramaColumns != 2 && dramaColumns != 3) {
                dramaColumns = 2
            }

            var dramaTabFragmentConfig = DramaTabFragmentConfig()
            appConfigJson.optJSONObject("drama_tab_config")?.let { dramaTabJson ->
                dramaTabFragmentConfig = DramaTabFragmentConfig(
                    isDramaTabEnable = dramaTabJson.optBoolean("is_drama_tab_enable", false),
                    tabName = dramaTabJson.optString("tab_name", "其他"),
                    tabIndex = dramaTabJson.optInt("tab_index", -1)
                )
            }

            // The slot parser is handed the whole app_config object, not a sub-object.
            val carouselAdsConfig = ConfigParser.instance.parseSlotConfig(appConfigJson)

            var splashTimeoutConfig = SplashTimeoutConfig()
            appConfigJson.optJSONObject("splash_ad")?.let { splashAdJson ->
                splashTimeoutConfig = SplashTimeoutConfig(
                    firstTimeoutTotal = splashAdJson.optLong("first_boot_timeout", 8000L),
                    timeoutTotal = splashAdJson.optLong("normal_timeout", 7000L)
                )
            }

            appConfig = BootAppConfig(
                launchLoginStyle = launchLoginStyle,
                eachEpisodeReward = maxSingleReward,
                disableReward = disableReward,
                adConfigList = adConfigList,
                skitLoadConfig = skitLoadConfig,
                dramaColumns = dramaColumns,
                dramaTabFragmentConfig = dramaTabFragmentConfig,
                carouselAdsConfig = carouselAdsConfig,
                splashTimeoutConfig = splashTimeoutConfig,
                isSearchHidden = appConfigJson.optBoolean("is_search_hidden", false)
            )
        }

        var tabConfig = TabConfig()
        json.optJSONObject("tab_config")?.let { tabConfigJson ->
            var tabDetailList = listOf(
                NounTabSetting(tabName = "home_page"),
                NounTabSetting(tabName = "push_page"),
                NounTabSetting(tabName = "money_page"),
                NounTabSetting(tabName = "profile_page")
            )
            // An absent or empty array keeps the four default tabs, but a non-empty array whose
            // items all lack tab_name yields an empty tab list.
            tabConfigJson.optJSONArray("tab_detail_list")?.let { tabDetailArray ->
                if (tabDetailArray.length() > 0) {
                    val detailList = mutableListOf<NounTabSetting>()
                    for (i in 0 until tabDetailArray.length()) {
                        // Entries that are not JSON objects are skipped without failing the parse.
                        val item = tabDetailArray.get(i) as? JSONObject ?: continue
                        val tabName = item.optString("tab_name", "")
                        if (tabName.isNotEmpty()) {
                            detailList.add(
                                NounTabSetting(
                                    tabName = tabName,
                                    tabTitle = item.optString("tab_title", ""),
                                    tabIconSelected = item.optString("tab_icon_selected", ""),
                                    tabIconUnselected = item.optString("tab_icon_unselected", ""),
                                    tabUrl = item.optString("tab_url", "")
                                )
                            )
                        }
                    }
                    tabDetailList = detailList
                }
            }

            val tabShow = tabConfigJson.optString("tab_show", "home_page")

            var titleColorSelected = tabConfigJson.optString("title_color_selected", "#E64949")
            // Only the length (7 or 9, as in #RRGGBB or #AARRGGBB) and the leading '#' are
            // checked; the length test runs first, so an empty string never reaches index 0, and
            // "red" falls back to the default.
            if ((titleColorSelected.length != 7 && titleColorSelected.length != 9) || titleColorSelected[0] != '#') {
                titleColorSelected = "#E64949"
            }

            var titleColorUnselected = tabConfigJson.optString("title_color_unselected", "#80EAEAEA")
            if ((titleColorUnselected.length != 7 && titleColorUnselected.length != 9) || titleColorUnselected[0] != '#') {
                titleColorUnselected = "#80EAEAEA"
            }

            tabConfig = TabConfig(
                tabList = tabDetailList,
                tabShow = tabShow,
                titleColorSelected = titleColorSelected,
                titleColorUnselected = titleColorUnselected
            )
        }

        var switchConfigs = SwitchConfigs()
        json.optJSONObject("switch_settings")?.let { switchJson ->
            switchConfigs = SwitchConfigs(
                splashAdEnable = switchJson.optBoolean("is_splash_ad_enable", false),
                splashAdHotStartEnable = switchJson.optBoolean("is_splash_ad_hot_start_enable", false),
                pluginBlockList = switchJson.optString("noun_sdk_plugin_block_list", "[]"),
                pluginMode = switchJson.optString("noun_sdk_plugin_mode", "1"),
                isBootSplashAdEnable = switchJson.optBoolean("is_boot_splash_ad_enable", false),
                isSkitLoadEnable = switchJson.optBoolean("is_skit_load_enable", false)
            )
        }

        return NounBootSettingsEntity(
            appType = appType,
            appConfig = appConfig,
            tabConfig = tabConfig,
            switchConfigs = switchConfigs,
            playerMode = json.optInt("player_mode", 1)
        )
    }

    /**
     * ab_params holds a JSON string that is parsed a second time, and its sp_api object is mapped
     * to NounAbSettingsEntity by Gson.
     */
    private fun applyAbConfig(extra: JSONObject) {
        try {
            val abConfigJson = extra.optJSONObject("ab_config") ?: return
            // org.json's optString returns an empty string for a missing key, so parsing that text
            // throws and the catch below ends the method.
            val abParamsStr = abConfigJson.optString("ab_params") ?: return
            val gson = Gson()
            val spApiJson = JSONObject(abParamsStr).optJSONObject("sp_api")
            // A missing sp_api gives Gson a null string, which it maps to null, so the method
            // returns and the previous values are kept.
            val abSettings: NounAbSettingsEntity =
                gson.fromJson(spApiJson?.toString(), NounAbSettingsEntity::class.java) ?: return
            // Both fields are set only after every step has succeeded, so a failure leaves the
            // earlier AB state untouched.
            spApiConfig = abSettings
            extraJson = extra.toString()
        } catch (_: Throwable) {
            // malformed AB config is ignored
        }
    }

    private fun cacheSettingsData(data: String) {
        // Uses the same store and key that loadCachedSettings reads from.
        ApiSp.getInstance("").put("noun_boot_settings_data", data)
    }
}
