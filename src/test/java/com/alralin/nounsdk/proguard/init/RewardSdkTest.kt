/*
 * Starts the SDK through startSdk with app settings whose account config allows only login mode 0.
 * It then checks the reward SDK's entry in the init task log and that the browser service's login
 * state follows UserInfoManager. A login requested through LuckyCatConfigManager opens the login
 * guide. With SignInStandIn primed for user u1, confirming the guide reports success and makes
 * both UserInfoManager and the service treat the user as logged in.
 */
package com.alralin.nounsdk.proguard.init

import com.alralin.nounsdk.APP
import com.alralin.nounsdk.dataAnswer
import com.alralin.nounsdk.reward.startSdk
import com.alralin.nounsdk.startBackend
import android.app.Activity
import android.view.View
import com.alralin.nounsdk.api.internal.NounSdkInitHelper
import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.api.utils.NounLogUtils
import com.alralin.nounsdk.idleUntil
import com.alralin.nounsdk.core.login.guide.LoginGuideManager
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config.NounSettingsManager
import com.alralin.nounsdk.proguard.login.LoginUserInfo
import com.alralin.nounsdk.proguard.login.UserInfoManager
import com.alralin.nounsdk.signin.SignInStandIn
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceStandIn
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The reward SDK's start from NounSDK.init, and its account following the SDK's login. */
@RunWith(RobolectricTestRunner::class)
class RewardSdkTest {
    private val backend = startBackend()

    @Before
    fun start() {
        // Each test starts from a logged-out guest, so no earlier login reaches the isLogin
        // checks.
        UserInfoManager.updateUserInfo(JSONObject().put("user_id", "guest").put("is_login", false), null)
    }

    @After
    fun stop() {
        backend.stop()
    }

    @Test
    fun initReachesTheRewardSdkAndALoginThroughItsAccountServiceReachesItsAccount() {
        // Accounts in login mode 0: the local user, with its own login state
        val settings = dataAnswer(APP)
        // supportMode [0] replaces the data file's account config.
        settings.getJSONObject("data").put("account_config", JSONObject().put("supportMode", JSONArray().put(0)))
        backend.setResponse(APP, settings.toString())
        startSdk()
        // Waits for both the task-log entry and the new account config, since they arrive
        // separately.
        idleUntil { rewardResult() != null && NounSettingsManager.settings.accountConfig.supportMode == listOf(0) }
        // task_is_init_success 1 marks the reward SDK's start task as successful.
        assertEquals(1, rewardResult()!!.getInt("task_is_init_success"))
        val service = RewardSDK.browserService() as LuckyCatServiceStandIn
        // Another logged-out local user is set, and the service still reports not logged in.
        UserInfoManager.updateUserInfo(JSONObject().put("user_id", "guest2").put("is_login", false), null)
        assertFalse(service.isLogin)

        // The reward parts log in through the account service the reward SDK was given: the login guide
        SignInStandIn.signInNext(LoginUserInfo("u1"))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<String>()
        // Every outcome is recorded, so the list also proves that exactly one callback ran.
        LuckyCatConfigManager.login(activity, "", "task", object : ILoginCallback {
            override fun loginSuccess() { results.add("success") }
            override fun loginFailed(errCode: Int, errMsg: String?) { results.add("failed $errCode") }
        })
        // The guide dialog exists as soon as login is called; confirming it runs the primed
        // sign-in.
        LoginGuideManager.dialog!!.findViewById<View>(R.id.noun_login_guide_confirm).performClick()
        // Runs the posted work so the callback and the user update happen before the asserts.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("success"), results)
        assertEquals("u1", UserInfoManager.getLoginUserInfo()?.userId)
        assertTrue(service.isLogin)
    }

    /** The reward SDK's entry in the init task log. */
    private fun rewardResult(): JSONObject? {
        // Null while no init log has been written, which keeps the polling in the test going.
        val log = ApiSp.getInstance(NounLogUtils.KEY_INIT_LOG).getString("noun_sdk_launch_task_monitor") ?: return null
        val array = JSONArray(log)
        // The first entry whose task_name is the reward SDK task; optString lets entries without a
        // name be passed over.
        return (0 until array.length()).map { array.getJSONObject(it) }.firstOrNull { it.optString("task_name") == NounSdkInitHelper.TASK_REWARD_SDK }
    }
}
