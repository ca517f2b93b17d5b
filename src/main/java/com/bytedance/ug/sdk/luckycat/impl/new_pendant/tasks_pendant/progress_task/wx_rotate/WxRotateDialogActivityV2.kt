/*
 * Shows a translucent reward-wheel dialog for the TaskInfo passed in its intent, and reports
 * outcomes to the callback held by WxRotateDialogLauncher. A tap on the main button either shows a
 * progress toast, when the task state is NotEnough, or starts a rewarded video ad whose events go
 * to RewardCallbackHandler. That handler first turns the server response into a LuckyDrawResult
 * plus reward data in parseResponse, then in onRewardEnd picks one path: an experience reward, a
 * cash withdrawal keyed by a task key (with login first if needed), or a wallet withdraw dialog.
 * The shared isRewarding flag blocks repeat taps and closing while a reward is in flight, so every
 * path clears it before calling finish.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.dialog.DialogEventReporter
import com.bytedance.ug.sdk.luckycat.impl.dialog.RewardDialog
import com.bytedance.ug.sdk.luckycat.impl.view.RoundImageView
import com.bytedance.ug.sdk.luckycat.impl.wallet.dialog.WalletWithdrawDialog
import com.bytedance.ug.sdk.luckycat.impl.wallet.dialog.WithDrawSuccessDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.AdTaskCallback
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.reward.RewardApi
import com.alralin.nounsdk.proguard.config.AppRouter
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.lottery.TaskInfo
import com.alralin.nounsdk.proguard.lottery.TaskStates
import com.alralin.nounsdk.proguard.lottery.LuckyDrawResult
import com.alralin.nounsdk.proguard.withdraw.PopupService
import com.alralin.nounsdk.proguard.withdraw.WithdrawListener
import com.alralin.nounsdk.proguard.withdraw.WithdrawRequest
import com.alralin.nounsdk.proguard.withdraw.WithdrawResponse
import com.alralin.nounsdk.proguard.redpacket2.RedPacketUtils
import org.json.JSONObject

class WxRotateDialogActivityV2: BaseActivity() {

    companion object {
        private val TAG = "WxRotateDialogActivityV2"

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so a context that is not an activity can start the dialog.
         * Any throwable while starting is caught and reported to the launcher callback as 31002
         * instead of reaching the caller. A successful start reports nothing here.
         */
        fun startActivity(context: Context, model: TaskInfo) {
            try {
                Intent(context, WxRotateDialogActivityV2::class.java).run {
                    putExtra("model", model)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(this)
                }
            } catch (t: Throwable) {
                WxRotateDialogLauncher.getInstance()?.callback?.run { onResult(31002) }
            }
        }
    }

    /**
     * Assigned in onCreate from the "model" extra. When the extra is missing, onCreate finishes
     * and returns before initViews, so no later method reads this field uninitialised.
     */
    private lateinit var model: TaskInfo

    /**
     * True from the moment the ad is requested until a branch of onRewardEnd clears it. While it
     * is true, startLottery ignores taps and finish is refused with a toast.
     */
    private var isRewarding = false

    // 主Handler
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags let the layout draw behind a translucent status bar.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 沉浸式状态栏
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.alralin_wx_rotation_dialog_v2)
        // An outside touch does not close the dialog, so the close button is the only visible way
        // out.
        setFinishOnTouchOutside(false)
        // Portrait is requested only below API 26. From API 26 up, the orientation is left as
        // declared elsewhere.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // A null intent or a missing extra finishes at once. Because isRewarding is still false,
        // finish goes through, and onDestroy then reports 31003.
        intent?.getParcelableExtra<TaskInfo>("model")?.run {
            model = this
        } ?: run {
            finish()
            return
        }
        initViews()
        DialogEventReporter.reportShow("turntable_popup")
    }

    /**
     * Resetting isRewarding here keeps a fresh dialog from starting out blocked.
     */
    private fun initViews() {
        isRewarding = false
        // 关闭
        findViewById<TextView>(R.id.close)?.setOnClickListener {
            // During a reward finish is blocked; once the dialog is gone, onDestroy sends 31003.
            finish()
            DialogEventReporter.reportClick("turntable_popup", "close")
        }
        findViewById<RoundImageView>(R.id.app_icon).let {
            it.setImageDrawable(packageManager.getApplicationIcon(packageName))
            it.cornerRadius = UIUtils.dip2Px(14f).toInt()
            it.borderColor = Color.parseColor("#E8D49E80")
            it.borderWidth = UIUtils.dip2Px(2f).toInt()
        }
        findViewById<TextView>(R.id.app_name).text = "${packageManager.getApplicationLabel(applicationInfo)}的红包"
        findViewById<TextView>(R.id.title_text).text = model.getTitle()
        findViewById<TextView>(R.id.close).text = model.getCloseText()
        // The button container is the only trigger for startLottery.
        findViewById<ImageView>(R.id.btn_container).setOnClickListener {
            this.startLottery()
        }
    }

    /**
     * Returns early when a reward is already in flight. For NotEnough it shows the task's
     * incomplete tips when they are non-empty; otherwise it shows the remaining count computed as
     * limits minus actionTimes, e.g. limits 5 and actionTimes 3 gives 2. No ad is started in
     * either case.
     */
    private fun startLottery() {
        if (isRewarding) return
        if (model.getTaskStates().getState() == TaskStates.TaskState.NotEnough) {
            DialogEventReporter.reportClick("turntable_low_adtimes", "main_btn")
            // The run block returns Unit when tips are present, so the elvis fallback toast fires
            // only for empty tips.
            model.getTaskStates().getIncompleteTips().takeIf { it.isNotEmpty() }?.run {
                Toast.makeText(this@WxRotateDialogActivityV2, this, Toast.LENGTH_LONG).show()
            } ?: Toast.makeText(
                this@WxRotateDialogActivityV2,
                "再解锁${model.getTaskStates().getLimits() - model.getTaskStates().getActionTimes()}次剧集即可领奖",
                Toast.LENGTH_LONG
            )
                .show()
            return
        }
        DialogEventReporter.reportClick("turntable_popup", "main_btn")
        // The flag is set before the ad request. A second tap while the ad loads is therefore
        // ignored, and the close button cannot finish the activity.
        isRewarding = true
        CommonAdLoader.startExcitingVideoAdWithTask(
            this,
            CommonAdLoader.ExcitingVideoAdRequest(
                model.getAdCodeId(),
                "wx_lottery",
            ),
            "wx_video_total",
            null, true,
            RewardCallbackHandler(),
            false,
        )
    }

    override fun finish() {
        if (isRewarding) {
            LuckyCatConfigManager.getInstance().showToast(this, "正在领奖...")
            return
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sent when the dialog is gone, not when it is only recreated (a rotation); the launcher's
        // adapter drops it after an earlier result.
        if (isFinishing) WxRotateDialogLauncher.getInstance()?.callback?.onResult(31003)
    }

    /**
     * The ad loader calls parseResponse with the server reply and onRewardEnd when the ad flow
     * ends. onRewardEnd acts only on what parseResponse stored, so without a parsed reply it takes
     * the failure branch.
     */
    inner class RewardCallbackHandler : AdTaskCallback() {

        /**
         * Stays null unless the response contains a "process_info" object and the whole parse
         * below succeeds.
         */
        var result: LuckyDrawResult? = null

        /**
         * Forwarded to RewardDialog and WalletWithdrawDialog.
         */
        private var rewardData: CurrentRewardData? = null

        /**
         * Forwarded unchanged to the launcher callback only in the compact experience case.
         */
        private var responseJson: JSONObject? = null

        /**
         * All parsing runs inside runCatching, so a malformed reply never throws out of here. For
         * example, an empty "reward_list" makes get(0) throw, which leaves result null and skips
         * parseRewardData.
         */
        override fun parseResponse(success: Boolean, responseJson: JSONObject?) {
            super.parseResponse(success, responseJson)
            runCatching {
                responseJson?.let { json ->
                    json.optJSONObject("process_info")?.run {
                        // Missing integer keys read as 0, so absent counters build a TaskStates of
                        // zeros rather than failing.
                        val limits = optInt("limits")
                        val actionTimes = optInt("action_times")
                        val times = optInt("times")
                        val dailyTimes = optInt("daily_times")
                        val completeStatus = optInt("complete_status")
                        val incompleteTips = optString("incomplete_tips") ?: ""
                        val taskState = TaskStates(
                            limits,
                            actionTimes,
                            times,
                            dailyTimes,
                            completeStatus,
                            incompleteTips
                        )
                        val luckyDrawResult = LuckyDrawResult(taskState)
                        // A missing "lucky_draw_result" object gives node 0, cash 0 and an empty
                        // task key. An empty task key later routes to WalletWithdrawDialog.
                        luckyDrawResult.setNodeNo(json.optJSONObject("lucky_draw_result")?.optInt("node_no") ?: 0)
                        luckyDrawResult.setCashAmount(json.optJSONObject("lucky_draw_result")?.optInt("cash_amount") ?: 0)
                        luckyDrawResult.setTaskKey(json.optJSONObject("lucky_draw_result")?.optString("task_key") ?: "")
                        // Only the first entry of "reward_list" is read for the amount and the
                        // type.
                        luckyDrawResult.setAmount((json.optJSONArray("reward_list")?.get(0) as? JSONObject)?.optInt("amount") ?: 0)
                        luckyDrawResult.setType((json.optJSONArray("reward_list")?.get(0) as? JSONObject)?.optString("type") ?: "")
                        result = luckyDrawResult
                        this@RewardCallbackHandler.responseJson = json
                    }
                }
                // Runs whether or not "process_info" exists, as long as nothing above threw.
                rewardData = RewardApi.RewardApiCaller.parseRewardData(responseJson)
            }
        }

        /**
         * Proceeds only when the ad reports success and a result was parsed. Otherwise it clears
         * the flag and shows a network toast while the dialog stays open, so the user can tap
         * again, and the launcher callback gets no result.
         */
        override fun onRewardEnd(success: Boolean, reward: Boolean) {
            Logger.d(TAG, "end ${result}")
            if (success && result != null) {
                result?.run {
                    // Reward and withdraw screens open on the launcher's activity, not on this
                    // one, since this one finishes. With no resolvable activity nothing is shown
                    // and the fallback below ends the dialog.
                    val activity = WxRotateDialogLauncher.getInstance()?.context?.run {
                        ContextUtils.getActivity(this)
                    } ?: return@run null
                    // Delay in milliseconds before finishing after a withdraw request is sent.
                    var delay = 500L
                    // For an "exp" reward in compact mode, the raw response JSON is passed with
                    // code 0. Otherwise a RewardDialog shows the amount and 0 is reported. Both
                    // cases clear the flag before finishing, and the return exits onRewardEnd.
                    if (getType() == "exp") {
                        if (WxRotateDialogLauncher.getInstance()?.isCompact == true) {
                            WxRotateDialogLauncher.getInstance()?.callback?.onResult(0, responseJson)
                            delay = 50L
                        } else {
                            RewardDialog(activity, listOf(Reward("exp", getAmount())), true, rewardData).show()
                            WxRotateDialogLauncher.getInstance()?.callback?.onResult(0)
                        }
                        isRewarding = false
                        finish()
                        return
                    }
                    // A non-empty task key means a cash withdrawal. A user who is not logged in
                    // goes through login first, with this activity as the login context.
                    if (!TextUtils.isEmpty(getTaskKey())) {
                        LuckyCatConfigManager.getInstance().showToast(activity, "正在授权提现...")
                        if (!LuckyCatConfigManager.getInstance().isLogin()) {
                            LuckyCatConfigManager.getInstance().login(this@WxRotateDialogActivityV2, "", "", object : ILoginCallback {
                                override fun loginSuccess() {

                                    // The withdraw type is derived from the task key. The listener
                                    // opens the success screen, or on failure the schema page of
                                    // type 15, on the launcher's activity, and either way asks the
                                    // wallet to refresh. The code does not wait for the withdraw
                                    // outcome: it clears the flag, reports 0, and finishes after
                                    // the delay.
                                    fun requestWithdraw() {
                                        ServiceManager.getInstance().getService(PopupService::class.java).run {
                                            this.withdraw(
                                                WithdrawRequest(
                                                    activity,
                                                    RedPacketUtils.getWithdrawType(getTaskKey() ?: ""),
                                                    getCashAmount(),
                                                    getTaskKey(),
                                                    mapOf(),
                                                    "wx_lottery"
                                                ), null, object : WithdrawListener {
                                                    override fun onSuccess(resp: WithdrawResponse) {
                                                        WithDrawSuccessDialogActivity.startActivity(
                                                            activity, resp.getAmount(),
                                                            resp.type
                                                        )
                                                        ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
                                                    }

                                                    override fun onFailed(errCode: Int, msg: String) {
                                                        AppRouter.getInstance().openSchema(
                                                            activity,
                                                            SchemaModel.Builder().setPageType(15).setHideBar(true)
                                                                .setHideStatusBar(true).setNeedEncode(false).build()
                                                        )
                                                        ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
                                                    }

                                                    override fun onComplete() {

                                                    }
                                                }
                                            )
                                        }
                                        isRewarding = false
                                        WxRotateDialogLauncher.getInstance()?.callback?.onResult(0)
                                        // isRewarding is already false here, so the delayed finish
                                        // is not blocked.
                                        handler.postDelayed({
                                            finish()
                                        }, delay)
                                    }

                                    requestWithdraw()
                                }

                                // A failed login ends the dialog with code 0 and shows a login
                                // hint on the launcher's activity. No withdrawal is requested.
                                override fun loginFailed(errCode: Int, errMsg: String?) {
                                    LuckyCatConfigManager.getInstance().showToast(activity, "请先完成登录~")
                                    isRewarding = false
                                    finish()
                                    WxRotateDialogLauncher.getInstance()?.callback?.onResult(0)
                                }
                            })
                        } else {
                            // Same request as in the login-success path, used when the user is
                            // already logged in.
                            fun requestWithdraw() {
                                ServiceManager.getInstance().getService(PopupService::class.java).run {
                                    this.withdraw(
                                        WithdrawRequest(
                                            activity,
                                            RedPacketUtils.getWithdrawType(getTaskKey() ?: ""),
                                            getCashAmount(),
                                            getTaskKey(),
                                            mapOf(),
                                            "wx_lottery"
                                        ), null, object : WithdrawListener {
                                            override fun onSuccess(resp: WithdrawResponse) {
                                                WithDrawSuccessDialogActivity.startActivity(
                                                    activity, resp.getAmount(),
                                                    resp.type
                                                )
                                                ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
                                            }

                                            override fun onFailed(errCode: Int, msg: String) {
                                                AppRouter.getInstance().openSchema(
                                                    activity,
                                                    SchemaModel.Builder().setPageType(15).setHideBar(true)
                                                        .setHideStatusBar(true).setNeedEncode(false).build()
                                                )
                                                ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
                                            }

                                            override fun onComplete() {

                                            }
                                        }
                                    )
                                }
                                isRewarding = false
                                WxRotateDialogLauncher.getInstance()?.callback?.onResult(0)
                                handler.postDelayed({
                                    finish()
                                }, delay)
                            }

                            requestWithdraw()
                        }
                    } else {
                        // Without a task key, the reward amount and parsed reward data go to a
                        // wallet withdraw dialog on the launcher's activity.
                        WalletWithdrawDialog(activity, getAmount(), rewardData).show()
                        isRewarding = false
                        WxRotateDialogLauncher.getInstance()?.callback?.onResult(0)
                        finish()
                    }
                } ?: run {
                    isRewarding = false
                    finish()
                    WxRotateDialogLauncher.getInstance()?.callback?.onResult(0)
                }
            } else {
                isRewarding = false
                LuckyCatConfigManager.getInstance().showToast(this@WxRotateDialogActivityV2, "网络不佳，请稍后重试")
            }
        }

    }
}
