// Stand-in for the APM SDK (com.apm.applog, outside code): its AppLog instance, which counts the
// launch events that it is sent.
package com.apm.applog

import android.content.Context

class AppLog private constructor() {
    var launchEvents = 0
        private set

    fun onLaunchEvent() { launchEvents++ }

    companion object {
        /** The instances made so far, one per init call. */
        @JvmStatic
        val instances = mutableListOf<AppLog>()

        @JvmStatic
        fun init(@Suppress("UNUSED_PARAMETER") context: Context, @Suppress("UNUSED_PARAMETER") config: InitConfig): AppLog =
            AppLog().also { instances.add(it) }
    }
}
