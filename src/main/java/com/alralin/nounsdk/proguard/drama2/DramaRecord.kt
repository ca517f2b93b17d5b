package com.alralin.nounsdk.proguard.drama2

import org.json.JSONObject

/**
 * A drama's record from the server (/sp/api/skit/detail): its id and the JSON it came as, with its episode
 * count, its unlock state (episodes 1 to unlockedCount play) and its pages (the unlock-all page).
 */
class DramaRecord(val id: Long, val json: JSONObject) {
    val totalCount: Int = json.optInt("total_count")
    val unlockInfo: UnlockInfo? = json.optJSONObject("unlock_info")?.let { UnlockInfo(it.optInt("unlocked_count")) }
    val pageData = PageData(json.optJSONObject("page_data")?.optString("unlock_all_url") ?: "")

    class UnlockInfo(val unlockedCount: Int)

    class PageData(val unlockAllUrl: String)
}
