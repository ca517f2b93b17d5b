/*
 * Forwards init unchanged to NounSdkInitHelper, so callers in this package do not call the helper
 * directly.
 */
package com.alralin.nounsdk.proguard.init

import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.api.internal.NounSdkInitHelper

object NounSdkInitializer {

    fun init(config: NounSdkConfig, listener: NounSDK.InitListener?) {
        NounSdkInitHelper.init(config, listener)
    }

}
