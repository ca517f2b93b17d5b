package com.alralin.nounsdk.core.home

import com.alralin.nounsdk.api.utils.ApiSp
import org.json.JSONArray

/** Keeps the drama centre's last list of category tabs. */
object HomeTabCache {
    @JvmField
    val instance = this

    fun saveTabs(tabs: List<String>) = ApiSp.getInstance("noun_home_tab").put("tabs", JSONArray(tabs).toString())
}
