package com.alralin.nounsdk.proguard.util

import com.alralin.nounsdk.api.utils.ApiSp

/** Named preference stores; the same stores as [ApiSp], a null name is the default store. */
object SpHelper {
    @JvmStatic
    fun getInstance(name: String?): ApiSp = ApiSp.getInstance(name)

    @JvmStatic
    fun getSp(name: String?): ApiSp = ApiSp.getInstance(name)
}
