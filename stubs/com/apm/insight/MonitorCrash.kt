// Stand-in for the APM crash monitor (com.apm.insight, outside code): keeps its config and tags;
// no crash is collected or sent.
package com.apm.insight

import android.content.Context

class MonitorCrash private constructor(val config: Config) {
    /** The tags of the monitor: the config's page view tags, then those added. */
    val tags: MutableMap<String, String> = LinkedHashMap(config.pageViewTags)

    fun addTags(key: String, value: String): MonitorCrash = apply { tags[key] = value }

    class Config private constructor(val aid: String) {
        /** The builder's other options, by name. */
        val options = LinkedHashMap<String, Any>()
        var pageViewTags: Map<String, String> = emptyMap()
            private set

        fun versionCode(code: Int) = apply { options["versionCode"] = code }
        fun versionName(name: String) = apply { options["versionName"] = name }
        fun soList(vararg names: String) = apply { options["soList"] = names.toList() }
        fun keyWords(vararg words: String) = apply { options["keyWords"] = words.toList() }
        fun pageViewTags(tags: Map<String, String>) = apply { pageViewTags = tags.toMap() }
        fun enableJavaCrash(enable: Boolean) = apply { options["javaCrash"] = enable }
        fun enableNativeCrash(enable: Boolean) = apply { options["nativeCrash"] = enable }
        fun enableAnrMonitor(enable: Boolean) = apply { options["anrMonitor"] = enable }
        fun build(): Config = this

        companion object {
            @JvmStatic
            fun sdk(aid: String) = Config(aid)
        }
    }

    companion object {
        @JvmStatic
        fun initSDK(@Suppress("UNUSED_PARAMETER") context: Context, config: Config): MonitorCrash? = MonitorCrash(config)
    }
}
