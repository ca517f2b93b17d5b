/*
 * Decides how to bring a user to log in: a logged-in user gets success at once, and otherwise the
 * chosen style either hands off to the reward SDK's red packet V2 task, opens the V2 guide dialog,
 * or opens the V1 guide dialog. The singleton holds shared state: the open dialog, a flag for a
 * pending red packet task and the callback stored for that task, which together let only one guide
 * flow run at a time. Dialog listeners clear the dialog before starting UserInfoManager.login, and
 * the login callbacks pass success or failure on to the caller and show a toast on failure. While
 * a red packet task is pending, a new request skips the guide UI and logs in directly, and that
 * result also settles the stored callback.
 */
package com.alralin.nounsdk.core.login.guide

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketTaskListener
import com.bytedance.ug.sdk.luckycat.api.redpacket.TaskEndState
import com.alralin.nounsdk.proguard.util.EventTracker as EventReporter
import com.alralin.nounsdk.proguard.login.LoginResultCallback
import com.alralin.nounsdk.proguard.login.LoginUserInfo
import com.alralin.nounsdk.proguard.login.UserInfoManager
import org.json.JSONObject

object LoginGuideManager {

    // 登录引导弹框
    var dialog: Dialog? = null

    // 是否为红包 V2 任务
    var redPacketPending = false

    // 登录结果回调
    var callback: LoginResultCallback? = null

    /**
     * 如果未登录，则显示登录引导弹框
     */
    fun show(
        activity: Activity,
        style: GuideStyle,
        callback: LoginResultCallback?,
        titleFirst: String = "",
        titleSecond: String = "",
        btn: String = "",
        enterFrom: String = ""
    ) {
        // The logged-in check runs before the activity check, so a logged-in user gets success
        // even from a finishing activity; the non-null assertion relies on userInfo being set
        // whenever isLoggedIn() is true, and throws otherwise.
        if (UserInfoManager.isLoggedIn()) {
            // 已登录，直接走成功回调
            callback?.onLoginSuccess(UserInfoManager.userInfo!!)
            return
        }

        // Failure codes here are -1 for a destroyed or finishing activity and -2 when another
        // guide dialog is still open.
        if (activity.isDestroyed || activity.isFinishing) {
            // show in page level, fail when page finish
            callback?.onLoginFailed(-1, "")
            return
        }

        // A non-null dialog means an earlier dialog has not yet been confirmed or cancelled; the
        // earlier caller keeps its flow and this caller gets -2.
        if (dialog != null) {
            // a dialog is already showing, fail this request
            callback?.onLoginFailed(-2, "")
            return
        }

        // With a red packet V2 task still running, no guide UI is shown; StartLoginCallback
        // reports to this caller and also to the callback stored for the pending task.
        if (redPacketPending) {
            startLogin(activity, style, callback)
            return
        }

        // RED_PACKET_V2 goes to the reward SDK and IAAP to the V2 dialog, and every other style
        // falls through to the V1 dialog below.
        when (style) {
            GuideStyle.RED_PACKET_V2 -> {
                // The flag and stored callback are set before the SDK call, so a show() call made
                // while the task runs takes the pending branch above.
                redPacketPending = true
                this.callback = callback
                // 尝试展示红包 V2
                RewardSDK.tryShowRedPacketV2(
                    activity,
                    RedPacketTaskCallback(activity, style, callback, titleFirst, titleSecond, btn, enterFrom)
                )
                return
            }
            GuideStyle.IAAP -> {
                showLoginGuideDialogV2(activity, style, callback, titleFirst, titleSecond, btn, enterFrom)
                return
            }
            else -> {}
        }

        // 默认显示v1样式的登录引导框
        showLoginGuideDialog(activity, style, callback, titleFirst, titleSecond, btn, enterFrom)
    }

    // 展示登录引导框
    private fun showLoginGuideDialog(
        activity: Activity,
        style: GuideStyle,
        callback: LoginResultCallback?,
        titleFirst: String,
        titleSecond: String,
        btn: String,
        enterFrom: String
    ) {
        // 上报登录引导展示
        EventReporter.instance.report(
            "login_dialog_show",
            JSONObject().apply {
                // The enter_from object is turned into a string under "params", so the event
                // carries nested JSON as text, e.g. {"params":"{\"enter_from\":\"home\"}"}.
                put("params", JSONObject().apply { put("enter_from", enterFrom) }.toString())
            }
        )

        // 显示登录引导弹框
        dialog = LoginGuideDialog(
            activity,
            style,
            enterFrom,
            GuideDialogCallback(activity, style, callback),
            titleFirst, titleSecond, btn
        ).also { it.show() }
    }

    // 展示登录引导框 v2
    private fun showLoginGuideDialogV2(
        activity: Activity,
        style: GuideStyle,
        callback: LoginResultCallback?,
        titleFirst: String,
        titleSecond: String,
        btn: String,
        enterFrom: String
    ) {
        // 上报登录引导展示
        EventReporter.instance.report(
            "login_dialog_show",
            JSONObject().apply {
                // Same event name and payload as the V1 dialog.
                put("params", JSONObject().apply { put("enter_from", enterFrom) }.toString())
            }
        )

        // 显示登录引导弹框
        dialog = LoginGuideDialogV2(
            activity,
            enterFrom,
            GuideDialogV2Callback(activity, style, callback),
            titleFirst, btn
        ).also { it.show() }
    }

    /**
     * Only the pending red packet path uses this; the style name is passed as the third argument
     * to login.
     */
    private fun startLogin(activity: Activity, style: GuideStyle, callback: LoginResultCallback?) {
        UserInfoManager.login(activity, StartLoginCallback(callback, activity), style.name)
    }

    // 红包 V2 任务回调的封装
    private class RedPacketTaskCallback(
        private val activity: Activity,
        private val style: GuideStyle,
        private val callback: LoginResultCallback?,
        private val titleFirst: String,
        private val titleSecond: String,
        private val btn: String,
        private val enterFrom: String
    ) : IRedPacketTaskListener {

        /**
         * Clearing the flag first lets later show() calls take the normal path; if
         * StartLoginCallback has already consumed the stored callback, the failure below reaches
         * no one.
         */
        override fun onEnd(status: TaskEndState) {
            redPacketPending = false
            // 红包未展示时，显示登录引导弹框
            // The dialog gives the caller its one result.
            if (status == TaskEndState.STATUS_NOT_SHOW) {
                // The stored callback is cleared because the caller's callback, kept in this
                // listener, now goes to the V1 dialog instead.
                LoginGuideManager.callback = null
                showLoginGuideDialog(activity, style, callback, titleFirst, titleSecond, btn, enterFrom)
                return
            }
            // Any end state other than STATUS_NOT_SHOW is reported to the stored callback as code
            // -1 with the message "login failed".
            LoginGuideManager.callback?.onLoginFailed(-1, "login failed")
            LoginGuideManager.callback = null
        }
    }

    // 登录引导弹框的回调封装
    private class GuideDialogCallback(
        private val activity: Activity,
        private val style: GuideStyle,
        private val callback: LoginResultCallback?
    ) : LoginGuideListener {
        /**
         * Clearing the dialog before login lets a new show() open another dialog while this login
         * is running.
         */
        override fun onConfirm() {
            dialog = null
            UserInfoManager.login(
                activity,
                RedPacketLoginCallback(style, activity, callback),
                style.name
            )
        }

        /**
         * Cancel reports -1 with an empty message.
         */
        override fun onCancel() {
            dialog = null
            callback?.onLoginFailed(-1, "")
        }

        class RedPacketLoginCallback(
            private val style: GuideStyle,
            private val activity: Activity,
            private val callback: LoginResultCallback?
        ) : LoginResultCallback {
            override fun onLoginSuccess(userInfo: LoginUserInfo) {
                // Only the RED_PACKET style syncs the account and claims a reward; the caller's
                // success fires for every style, right after goReward starts, without waiting for
                // the reward result.
                if (style == GuideStyle.RED_PACKET) {
                    // 红包样式：登录后同步账号并领取新人红包
                    val account = PangrowthAccount()
                    account.isLogin = true
                    account.userId = userInfo.userId
                    account.avatarUrl = userInfo.avatarUrl
                    account.nickName = userInfo.nickName
                    RewardSDK.updateAccount(account)
                    val schema = SchemaModel.Builder().setUrl("intent://get_reward?task_key=redpacket").build()
                    // The reward result reaches the user only through the toasts in
                    // RedPacketRewardCallback; the caller is not told of it.
                    RewardSDK.goReward(activity, schema, RedPacketRewardCallback(activity))
                }
                callback?.onLoginSuccess(userInfo)
            }

            override fun onLoginFailed(code: Int, msg: String) {
                // The toast shows the login message as given, even when it is empty.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                callback?.onLoginFailed(code, msg)
            }

            private class RedPacketRewardCallback(private val activity: Activity) : IGoRewardCallback() {
                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    // Code 1005 gets its own toast text; every other failure code gets the generic
                    // failure text.
                    if (code == 1005) {
                        Toast.makeText(activity, "新人红包已领取 做其他任务赚更多", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, "新人红包领取失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private class GuideDialogV2Callback(
        private val activity: Activity,
        private val style: GuideStyle,
        private val callback: LoginResultCallback?
    ) : LoginGuideListener {
        /**
         * Unlike the V1 listener, this one logs in without syncing a reward account.
         */
        override fun onConfirm() {
            dialog = null
            UserInfoManager.login(activity, GuideLoginCallback(callback, activity), style.name)
        }

        override fun onCancel() {
            dialog = null
            callback?.onLoginFailed(-1, "")
        }

        class GuideLoginCallback(
            private val callback: LoginResultCallback?,
            private val activity: Activity
        ) : LoginResultCallback {
            override fun onLoginSuccess(userInfo: LoginUserInfo) {
                callback?.onLoginSuccess(userInfo)
            }

            override fun onLoginFailed(code: Int, msg: String) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                callback?.onLoginFailed(code, msg)
            }
        }
    }

    class StartLoginCallback(private val callback: LoginResultCallback?, private val activity: Activity) : LoginResultCallback {
        /**
         * The direct caller is told first, then the callback stored for the pending red packet
         * task, which is then cleared so it gets at most one result from this path.
         */
        override fun onLoginSuccess(userInfo: LoginUserInfo) {
            callback?.onLoginSuccess(userInfo)
            LoginGuideManager.callback?.onLoginSuccess(userInfo)
            LoginGuideManager.callback = null
        }

        /**
         * On failure the toast is shown once, and both callbacks receive the same code and
         * message.
         */
        override fun onLoginFailed(code: Int, msg: String) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            callback?.onLoginFailed(code, msg)
            LoginGuideManager.callback?.onLoginFailed(code, msg)
            LoginGuideManager.callback = null
        }
    }
}
