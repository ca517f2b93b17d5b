// Stand-in for the APM crash monitor (com.apm.insight, outside code): its config manager's debug flag.
package com.apm.insight

object Npth {
    class ConfigManager {
        var isDebugMode = false
            private set

        fun setDebugMode(debug: Boolean) { isDebugMode = debug }
    }

    private val configManager = ConfigManager()

    @JvmStatic
    fun getConfigManager(): ConfigManager = configManager
}
