package com.alralin.nounsdk.proguard.login

/**
 * Told when the current user changes (login, logout or another user from the boot settings).
 */
interface LoginStateListener {
    fun onLoginStateChanged(isLogin: Boolean)
}
