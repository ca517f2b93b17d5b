package com.alralin.nounsdk.core

import com.alralin.nounsdk.api.NounSdkConfig

/**
 * Keeps the host's config for the parts that read it after init.
 */
object NounSdkImpl {
    var config: NounSdkConfig? = null
}
