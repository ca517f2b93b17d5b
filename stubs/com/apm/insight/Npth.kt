// Stand-in for the APM crash monitor (com.apm.insight, outside code): its config manager, whose debug flag
// the stand-in does not read.
package com.apm.insight

object Npth {
    class ConfigManager {
        fun setDebugMode(debug: Boolean) {}
    }

    private val configManager = ConfigManager()

    @JvmStatic
    fun getConfigManager(): ConfigManager = configManager
}
