/*
 * Keeps four debug header strings in memory and in the "debug_noun_settings" preferences file.
 * Each field is loaded when the object is first used, with an empty default, so AppContextHolder
 * must already hold a context by then. Getters return only the in-memory copy. Setters update that
 * copy and write the same value through under the matching key, so a get after a set in this
 * process sees the new value at once.
 */
package com.alralin.nounsdk.core.debug

import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper
import com.alralin.nounsdk.proguard.util.AppContextHolder

object DebugPpeConfig {

    /**
     * Each header has its own key, and the matching setter writes back to that same key.
     */
    private var ppeHeader: String =
        SharePrefHelper.getInstance(AppContextHolder.instance.getContext(), "debug_noun_settings")
            .getPref("nounPPEHeader", "")
    private var fePpeHeader: String =
        SharePrefHelper.getInstance(AppContextHolder.instance.getContext(), "debug_noun_settings")
            .getPref("nounFePPEHeader", "")

    private var rewardPpeHeader: String =
        SharePrefHelper.getInstance(AppContextHolder.instance.getContext(), "debug_noun_settings")
            .getPref("nounRewardPPEHeader", "")
    private var rewardFePpeHeader: String =
        SharePrefHelper.getInstance(AppContextHolder.instance.getContext(), "debug_noun_settings")
            .getPref("nounRewardFePPEHeader", "")

    fun getPpeHeader(): String {
        return ppeHeader
    }

    /**
     * Each setter fetches the preferences helper again rather than holding one, using the same
     * lookup as the initializers.
     */
    fun setPpeHeader(ppeHeader: String) {
        this.ppeHeader = ppeHeader
        SharePrefHelper.getInstance(AppContextHolder.instance.getContext(), "debug_noun_settings")
            .setPref("nounPPEHeader", ppeHeader)
    }

    fun getFePpeHeader(): String {
        return fePpeHeader
    }

    fun setFePpeHeader(fePpeHeader: String) {
        this.fePpeHeader = fePpeHeader
        SharePrefHelper.getInstance(AppContextHolder.instance.getContext(), "debug_noun_settings")
            .setPref("nounFePPEHeader", fePpeHeader)
    }

    fun getRewardPpeHeader(): String {
        return rewardPpeHeader
    }

    fun setRewardPpeHeader(rewardPpeHeader: String) {
        this.rewardPpeHeader = rewardPpeHeader
        SharePrefHelper.getInstance(AppContextHolder.instance.getContext(), "debug_noun_settings")
            .setPref("nounRewardPPEHeader", rewardPpeHeader)
    }

    fun getRewardFePpeHeader(): String {
        return rewardFePpeHeader
    }

    fun setRewardFePpeHeader(rewardFePpeHeader: String) {
        this.rewardFePpeHeader = rewardFePpeHeader
        SharePrefHelper.getInstance(AppContextHolder.instance.getContext(), "debug_noun_settings")
            .setPref("nounRewardFePPEHeader", rewardFePpeHeader)
    }

}
