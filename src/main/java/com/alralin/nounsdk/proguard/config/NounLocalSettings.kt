/*
 * Keeps teen mode, auto-unlock and two personal switches in memory, loaded once from the
 * noun_local_settings store when the object first initializes. Each setter updates its field and
 * then writes the value through to the store, while each getter reads only the field. The
 * in-memory switch is never persisted.
 */
package com.alralin.nounsdk.proguard.config

import com.alralin.nounsdk.api.utils.ApiSp

object NounLocalSettings {
    /**
     * It is not stored, so it returns to true on every process start.
     */
    private var isInMemorySwitchOn: Boolean = true
    private var isTeenMode: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("is_teen_mode", false)
    /**
     * It is read without an explicit default, unlike its siblings.
     */
    private var isAutoUnlockConsume: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("auto_unlock_consume")
    private var isPersonalSwitchDp: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("personal_switch_dp", true)
    private var isPersonalSwitchAd: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("personal_switch_ad", true)

    fun isInMemorySwitchOn() = isInMemorySwitchOn
    fun setInMemorySwitchOn(value: Boolean) {
        isInMemorySwitchOn = value
    }
    fun isTeenMode() = isTeenMode
    fun setTeenMode(value: Boolean) {
        // Later reads come from this field, so the stored copy is only read again on the next
        // start.
        isTeenMode = value
        ApiSp.getInstance("noun_local_settings").put("is_teen_mode", value)
    }
    fun isAutoUnlockConsume() = isAutoUnlockConsume
    fun setAutoUnlockConsume(value: Boolean) {
        isAutoUnlockConsume = value
        ApiSp.getInstance("noun_local_settings").put("auto_unlock_consume", value)
    }
    fun isPersonalSwitchDp() = isPersonalSwitchDp
    fun setPersonalSwitchDp(value: Boolean) {
        isPersonalSwitchDp = value
        ApiSp.getInstance("noun_local_settings").put("personal_switch_dp", value)
    }
    fun isPersonalSwitchAd() = isPersonalSwitchAd
    fun setPersonalSwitchAd(value: Boolean) {
        isPersonalSwitchAd = value
        ApiSp.getInstance("noun_local_settings").put("personal_switch_ad", value)
    }
}
