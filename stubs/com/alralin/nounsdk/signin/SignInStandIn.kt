// Stand-in for the sign-in service (outside code: the account login that UserInfoManager.login hands on
// to): a plain stand-in. A login signs in a user with an id that it makes; a test's own call makes the
// next login fail or sign in a given user.
package com.alralin.nounsdk.signin

import android.app.Activity
import com.alralin.nounsdk.proguard.login.LoginResultCallback
import com.alralin.nounsdk.proguard.login.LoginUserInfo
import java.util.UUID

object SignInStandIn : (Activity, String, LoginResultCallback) -> Unit {
    @Volatile
    private var next: ((LoginResultCallback) -> Unit)? = null

    /** The next login signs in [user]. */
    fun signInNext(user: LoginUserInfo) { next = { it.onLoginSuccess(user) } }

    /** The next login fails with [code]. */
    fun failNext(code: Int, msg: String) { next = { it.onLoginFailed(code, msg) } }

    override fun invoke(activity: Activity, from: String, callback: LoginResultCallback) {
        val answer = next ?: { it.onLoginSuccess(LoginUserInfo("user_" + UUID.randomUUID().toString().take(8))) }
        next = null
        answer(callback)
    }
}
