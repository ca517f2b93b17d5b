package com.alralin.nounsdk.proguard.session

import com.alralin.nounsdk.api.utils.ApiSp

/**
 * The backend session: the id that the backend hands out in its "sessionid" cookie (NetworkClient
 * keeps it here), sent back as roa_id. Kept in SharedPreferences; "" until the backend gives one.
 */
object SessionStore {
    private const val SP_NAME = "noun_session"
    private const val KEY_SESSION_ID = "session_id"

    @Volatile
    private var sessionId: String? = null

    @JvmStatic
    fun getSessionId(): String = sessionId ?: (prefs().getString(KEY_SESSION_ID, "") ?: "").also {
        if (it.isNotEmpty()) sessionId = it
    }

    /** roa_id is the session id. */
    @JvmStatic
    fun getRoaId(): String? = getSessionId()

    @JvmStatic
    fun setSessionId(id: String) {
        sessionId = id
        prefs().put(KEY_SESSION_ID, id)
    }

    private fun prefs() = ApiSp.getInstance(SP_NAME)
}
