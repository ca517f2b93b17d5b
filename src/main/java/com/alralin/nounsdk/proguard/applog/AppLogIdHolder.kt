package com.alralin.nounsdk.proguard.applog

/** The app id that the reward SDK reports its AppLog events under. */
object AppLogIdHolder {
    @Volatile
    var appId: String? = null
        private set

    @JvmStatic
    fun setAppId(appId: String?) {
        this.appId = appId
    }
}
