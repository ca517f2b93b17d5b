/*
 * Checks that LoginGuideManager's dialog and the launch guide each end in a single result. Every
 * case starts with a guest user who is not logged in, and a backend whose init settings request
 * fails with 500. The callback writes each result as text into results, so comparing the whole
 * list checks both the result and that only one arrived. Before a confirm tap, SignInStandIn is
 * primed to sign in or fail. click waits for the dialog, taps one of its buttons, drains the main
 * looper and expects the dialog to be gone.
 */
package com.alralin.nounsdk.core.login

import com.alralin.nounsdk.startBackend
import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.alralin.nounsdk.core.center.DramaCenterFragment
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.idleUntil
import com.alralin.nounsdk.core.login.guide.LoginGuideManager
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.guide.GuideEndCallback
import com.alralin.nounsdk.proguard.guide.Guide
import com.alralin.nounsdk.proguard.guide.GuideManager
import com.alralin.nounsdk.proguard.guide.GuideSp
import com.alralin.nounsdk.proguard.guide.LaunchLoginGuide
import com.alralin.nounsdk.proguard.login.LoginResultCallback
import com.alralin.nounsdk.proguard.login.LoginUserInfo
import com.alralin.nounsdk.proguard.login.UserInfoManager
import com.alralin.nounsdk.reward.startSdk
import com.alralin.nounsdk.signin.SignInStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The login guide gives its caller one result: success after a login, failure after a close or a failed login. */
@RunWith(RobolectricTestRunner::class)
class LoginGuideTest {
    /**
     * Entries are "success <userId>" or "failed <code>", in the order they arrive.
     */
    private val results = mutableListOf<String>()
    private val callback = object : LoginResultCallback {
        override fun onLoginSuccess(userInfo: LoginUserInfo) { results.add("success ${userInfo.userId}") }
        override fun onLoginFailed(code: Int, msg: String) { results.add("failed $code") }
    }
    private lateinit var activity: Activity
    private val backend = startBackend()

    @Before
    fun start() {
        // the server has no new-user red packet: the red-packet style falls back to the guide's dialog
        backend.fail("/reward/customer/init/settings", 500)
        // Each case starts from a guest who is not logged in.
        UserInfoManager.updateUserInfo(JSONObject().put("user_id", "guest").put("is_login", false), null)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stop() {
        backend.stop()
    }

    private fun click(id: Int) {
        // The dialog may appear only after posted work runs, so the click waits for it; after the
        // tap, a null dialog shows the guide closed itself.
        idleUntil { LoginGuideManager.dialog != null }
        LoginGuideManager.dialog!!.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(LoginGuideManager.dialog)
    }

    @Test
    fun theRedPacketStyleWithNoRedPacketShowsTheDialogAndReportsItsOneResult() {
        // The next sign-in answers with user u2, so the confirm tap must report success u2.
        SignInStandIn.signInNext(LoginUserInfo("u2"))
        LoginGuideManager.show(activity, GuideStyle.RED_PACKET_V2, callback)
        click(R.id.noun_login_guide_confirm)
        assertEquals(listOf("success u2"), results)
    }

    @Test
    fun theWalletTapGuideShowsOverTheLaidOutWalletAndIsStoredWhenTapped() {
        // a new launch of a fresh install: no guide shown yet
        GuideManager::class.java.getDeclaredField("shownThisLaunch").apply { isAccessible = true }.let { (it.get(null) as MutableList<*>).clear() }
        // The reflection above empties the list of guides shown this launch, so the wallet guide
        // is not skipped as already shown.
        startSdk()
        val centre = DramaCenterFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, centre).commitNow()
        val guide = centre.view!!.findViewById<ViewGroup>(R.id.noun_guide_lottie_layout)
        // The guide is one LottieAnimationView added once the centre is laid out. It is not yet
        // stored as shown; tapping the wallet removes it and stores WITHDRAW_KEY.
        idleUntil { guide.childCount == 1 }
        assertTrue(guide.getChildAt(0) is LottieAnimationView)
        assertFalse(GuideSp.isGuideShown(GuideSp.WITHDRAW_KEY))
        centre.view!!.findViewById<View>(R.id.fl_reward_pendant_wallet_container).performClick()
        assertEquals(0, guide.childCount)
        assertTrue(GuideSp.isGuideShown(GuideSp.WITHDRAW_KEY))
    }

    @Test
    fun closingTheGuideOrAFailedLoginIsOneFailureAndTheLaunchGuideEndsOnce() {
        LoginGuideManager.show(activity, GuideStyle.RED_PACKET_V2, callback)
        // Closing the dialog without logging in reports code -1.
        click(R.id.noun_login_guide_close)
        assertEquals(listOf("failed -1"), results)

        // The next sign-in fails with code 7 and message denied, and that code reaches the caller
        // unchanged.
        SignInStandIn.failNext(7, "denied")
        results.clear()
        LoginGuideManager.show(activity, GuideStyle.WITHDRAW, callback)
        click(R.id.noun_login_guide_confirm)
        assertEquals(listOf("failed 7"), results)

        // The launch guide takes the failure under its other name and ends once
        val ends = mutableListOf<Guide>()
        // The launch guide's close must call onGuideEnd exactly once.
        LaunchLoginGuide().show(activity, object : GuideEndCallback {
            override fun onGuideEnd(guide: Guide) { ends.add(guide) }
        })
        click(R.id.noun_login_guide_close)
        assertEquals(1, ends.size)
    }
}
