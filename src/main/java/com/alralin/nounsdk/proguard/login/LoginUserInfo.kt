package com.alralin.nounsdk.proguard.login

/**
 * The SDK's user: a guest (isLogin false) or a logged-in user, as the boot settings' user_info or
 * a sign-in gives it.
 */
data class LoginUserInfo(
    val userId: String = "",
    val avatarUrl: String = "",
    val nickName: String = "",
    val wxToken: String? = null,
    val isLogin: Boolean = false
) {
    fun userId(): String = userId
}
