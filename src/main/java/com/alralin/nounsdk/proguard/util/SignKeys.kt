package com.alralin.nounsdk.proguard.util

/**
 * The app key and secret that the short-drama SDK's login is signed with. They live in a class
 * outside this source tree; this build has none: both are empty, so a server that checks the
 * signature refuses the login.
 */
object SignKeys {
    fun appKey() = ""

    fun appSecret() = ""
}
