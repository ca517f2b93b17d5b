/*
 * Answers the DJX SDK's teenager mode query by reading NounLocalSettings on each call.
 */
package com.alralin.nounsdk.proguard.init

import com.bytedance.sdk.djx.IDJXPrivacyController
import com.alralin.nounsdk.proguard.config.NounLocalSettings

class DjxPrivacyController : IDJXPrivacyController() {

    override fun isTeenagerMode(): Boolean {
        return NounLocalSettings.isTeenMode()
    }
}
