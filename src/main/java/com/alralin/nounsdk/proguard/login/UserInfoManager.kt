package com.alralin.nounsdk.proguard.login

import android.app.Activity
import com.alralin.nounsdk.signin.SignInStandIn
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's own user state. The boot settings' user_info sets the user at every start; a login
 * through [loginService] makes it a logged-in user. Listeners hear of every change.
 */
object UserInfoManager {

    /**
     * The sign-in service that [login] hands on to (activity, enter-from, result): the sign-in
     * stand-in; while it is null, login fails with code -1.
     */
    @JvmStatic
    var loginService: ((Activity, String, LoginResultCallback) -> Unit)? = SignInStandIn

    @Volatile
    private var user: LoginUserInfo? = null

    private val listeners = CopyOnWriteArrayList<LoginStateListener>()

    /** The current user, guest or logged in; null until one is set. */
    val userInfo: LoginUserInfo?
        @JvmName("currentUserInfo") get() = user

    @JvmStatic
    fun getUserInfo(): LoginUserInfo? = user

    @JvmStatic
    fun currentUser(): LoginUserInfo? = user

    /** The current user only when logged in. */
    @JvmStatic
    fun getLoginUserInfo(): LoginUserInfo? = user?.takeIf { it.isLogin }

    @JvmStatic
    fun isLoggedIn(): Boolean = user?.isLogin == true

    @JvmStatic
    fun addLoginStateListener(listener: LoginStateListener) {
        listeners.addIfAbsent(listener)
    }

    /**
     * Takes the user from the boot settings' user_info (user_id, nick_name, avatar_url, wx_token,
     * is_login). Without user_info the current user stays.
     */
    @JvmStatic
    fun updateUserInfo(json: JSONObject?, @Suppress("UNUSED_PARAMETER") headers: Map<String, String>?) {
        json ?: return
        setUser(
            LoginUserInfo(
                json.optString("user_id"), json.optString("avatar_url"), json.optString("nick_name"),
                json.optString("wx_token").ifEmpty { null }, json.optBoolean("is_login")
            )
        )
    }

    /**
     * Signs in through [loginService]; on success the signed-in user becomes the current,
     * logged-in user before the callback hears of it.
     */
    @JvmStatic
    fun login(activity: Activity, callback: LoginResultCallback?, from: String) {
        val service = loginService
        if (service == null) {
            callback?.onLoginFailed(-1, "登录服务不可用")
            return
        }
        service(activity, from, object : LoginResultCallback {
            override fun onLoginSuccess(userInfo: LoginUserInfo) {
                val loggedIn = userInfo.copy(isLogin = true)
                setUser(loggedIn)
                callback?.onLoginSuccess(loggedIn)
            }

            override fun onLoginFailed(code: Int, msg: String) {
                callback?.onLoginFailed(code, msg)
            }
        })
    }

    private fun setUser(newUser: LoginUserInfo) {
        if (newUser == user) return
        user = newUser
        listeners.forEach { it.onLoginStateChanged(newUser.isLogin) }
    }
}
