/*
 * Shows the login prompt as a guide on every launch. It picks a prompt style from the boot
 * settings, opens the login guide with a callback, and reports the guide as ended on login success
 * or failure alike, so guides waiting on it can follow.
 */
package com.alralin.nounsdk.proguard.guide

import android.app.Activity
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.core.login.guide.LoginGuideManager
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.login.LoginResultCallback
import com.alralin.nounsdk.proguard.login.LoginUserInfo

class LaunchLoginGuide : Guide() {
    override val key: String
        get() = "LaunchLoginGuide"

    override val type: GuideShowType
        get() = GuideShowType.EVERY_LAUNCH

    override fun show(activity: Activity, endCallback: GuideEndCallback) {
        var style = if (BootSettingsManager.bootSettings.appType == 1) {
            GuideStyle.RED_PACKET_V2
        } else {
            GuideStyle.IAAP
        }

        // A non-empty launchLoginStyle overrides the appType choice; an unknown value falls back
        // to IAAP, e.g. appType 1 with style "foo" gives IAAP.
        if (BootSettingsManager.bootSettings.appConfig.launchLoginStyle.isNotEmpty()) {
            style = when (BootSettingsManager.bootSettings.appConfig.launchLoginStyle) {
                "normal" -> GuideStyle.IAAP
                "withdraw" -> GuideStyle.WITHDRAW
                "none" -> {
                    // With "none" nothing is shown and the guide ends at once, still inside show.
                    endCallback.onGuideEnd(this)
                    return
                }
                "red_packet" -> GuideStyle.RED_PACKET_V2
                else -> GuideStyle.IAAP
            }
        }

        LoginGuideManager.show(
            activity, style, LaunchLoginCallback(endCallback, this),
            enterFrom = "launch"
        )
    }

    /**
     * Carries the login result back to the guide manager.
     */
    class LaunchLoginCallback(
        private val endCallback: GuideEndCallback,
        private val guide: LaunchLoginGuide
    ) : LoginResultCallback {
        override fun onLoginSuccess(userInfo: LoginUserInfo) {
            endCallback.onGuideEnd(guide)
        }

        override fun onLoginFailure(code: Int, msg: String) {
            endCallback.onGuideEnd(guide)
        }
    }
}
