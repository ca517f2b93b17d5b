package com.alralin.nounsdk.proguard.login

/**
 * Result of a login. Failures are reported through onLoginFailed; an implementer may take them
 * under the name onLoginFailure instead.
 */
interface LoginResultCallback {
    fun onLoginSuccess(userInfo: LoginUserInfo)

    fun onLoginFailed(code: Int, msg: String) = onLoginFailure(code, msg)

    fun onLoginFailure(code: Int, msg: String) {}
}
