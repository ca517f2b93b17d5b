package com.alralin.nounsdk.core.home

/** The drama centre's last list of category tabs; nothing reads it, so nothing is kept. */
object HomeTabCache {
    @JvmField
    val instance = this

    fun saveTabs(@Suppress("UNUSED_PARAMETER") tabs: List<String>) {}
}
