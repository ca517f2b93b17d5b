package com.alralin.nounsdk.proguard.config

import com.alralin.nounsdk.api.utils.ApiSp

/**
 * Each persisted flag is read from the noun_local_settings store once, when this object is first
 * used, and then cached. Setters update the cache and write through, so reads never go back to
 * storage.
 */
object NounLocalSettings {
    /**
     * Not persisted, so it returns to true on every process start.
     */
    var isInMemorySwitchOn: Boolean = true
    var isTeenMode: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("is_teen_mode", false)
        set(value) {
            field = value
            ApiSp.getInstance("noun_local_settings").put("is_teen_mode", value)
        }
    /**
     * This read passes no default, so its value when unset depends on ApiSp's single-argument
     * getBoolean.
     */
    var isAutoUnlockConsume: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("auto_unlock_consume")
        set(value) {
            field = value
            ApiSp.getInstance("noun_local_settings").put("auto_unlock_consume", value)
        }
    /**
     * Both personalisation switches default to on until they are set.
     */
    var isPersonalSwitchDp: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("personal_switch_dp", true)
        set(value) {
            field = value
            ApiSp.getInstance("noun_local_settings").put("personal_switch_dp", value)
        }
    var isPersonalSwitchAd: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("personal_switch_ad", true)
        set(value) {
            field = value
            ApiSp.getInstance("noun_local_settings").put("personal_switch_ad", value)
        }
}
