// Stand-in for the APM crash monitor (com.apm.insight, outside code): its config builder and tags, which
// the stand-in does not read; no crash is collected or sent.
package com.apm.insight

import android.content.Context

class MonitorCrash private constructor() {
    fun addTags(key: String, value: String): MonitorCrash = this

    class Config private constructor() {
        fun versionCode(code: Int): Config = this
        fun versionName(name: String): Config = this
        fun soList(vararg names: String): Config = this
        fun keyWords(vararg words: String): Config = this
        fun pageViewTags(tags: Map<String, String>): Config = this
        fun enableJavaCrash(enable: Boolean): Config = this
        fun enableNativeCrash(enable: Boolean): Config = this
        fun enableAnrMonitor(enable: Boolean): Config = this
        fun build(): Config = this

        companion object {
            @JvmStatic
            fun sdk(aid: String) = Config()
        }
    }

    companion object {
        @JvmStatic
        fun initSDK(context: Context, config: Config): MonitorCrash? = MonitorCrash()
    }
}
