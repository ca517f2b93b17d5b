package com.alralin.nounsdk.proguard.util

import com.alralin.nounsdk.api.utils.ApiSp

/** Named preference stores; the same stores as [ApiSp]. */
object SpStore {
    @JvmStatic
    fun get(name: String): ApiSp = ApiSp.getInstance(name)
}
