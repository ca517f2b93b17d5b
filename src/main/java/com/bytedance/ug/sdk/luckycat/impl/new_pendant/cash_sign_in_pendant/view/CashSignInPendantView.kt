/*
 * Shows a cash sign-in card and lets the user claim each day's reward from it. refresh fetches a
 * CashSignInModel through CashSignInLogic and hands it to bind, which fills the title, the day
 * list and the button, and attaches one click listener. A click can go three ways: log in, watch a
 * rewarded video, or request the reward directly. Every path ends in showReward or refresh, and
 * refresh rebinds the card. The flag loading blocks repeat clicks until the next bind or a
 * failure. pendingReward carries the video reward from onReward to onDone, and preloadAdRequested
 * lets bind preload an ad only once.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.new_pendant.CashSignInPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ICashSignInPendantView
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.dialog.AnimatedRewardDialog
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.LogHelper
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.PendantProvider
import com.bytedance.ug.sdk.luckycat.impl.wallet.dialog.WithDrawSuccessDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.AdTaskCallback
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.config.AppRouter
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.bus.BusEvent as BaseEvent
import com.alralin.nounsdk.proguard.bus.EventBus as EventCenter
import com.alralin.nounsdk.proguard.bus.BusSubscriber as EventObserver
import com.alralin.nounsdk.proguard.eventtype.RefreshEvent
import com.alralin.nounsdk.proguard.hf.CashSignInModel
import com.alralin.nounsdk.proguard.hf.CashSignInReward
import com.alralin.nounsdk.proguard.hf.DayReward
import com.alralin.nounsdk.proguard.redpacket2.RedPacketUtils
import com.alralin.nounsdk.proguard.reward.RewardApi
import com.alralin.nounsdk.proguard.reward.RewardCallback
import com.alralin.nounsdk.proguard.reward.RewardRequest
import com.alralin.nounsdk.proguard.signin.CashSignInCallback
import com.alralin.nounsdk.proguard.signin.CashSignInLogic
import com.alralin.nounsdk.proguard.withdraw.PopupService
import com.alralin.nounsdk.proguard.withdraw.WithdrawListener
import com.alralin.nounsdk.proguard.withdraw.WithdrawRequest
import com.alralin.nounsdk.proguard.withdraw.WithdrawResponse
import org.json.JSONObject
import kotlin.math.max

/**
 * Only attrs is passed on to FrameLayout. config is read only for enablePreloadAd, and the
 * PendantProvider overrides at the end feed the show and click reports.
 */
class CashSignInPendantView @JvmOverloads constructor(
    val config: CashSignInPendantConfig,
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs), PendantProvider, ICashSignInPendantView {

    /**
     * Set to true when a click starts being handled. It is set back to false by bind, by a failed
     * login, by a failed refresh, by a null reward and by a failed reward request. While it is
     * true, a click only logs status -1.
     */
    private var loading: Boolean = false
    /**
     * Once bind sets this, that view instance never preloads an ad again, even if later models
     * still qualify.
     */
    private var preloadAdRequested: Boolean = false
    /**
     * Set by the server's reward answer (onReward) and read in onDone. Cleared when a claim by video
     * starts and by a successful withdrawal.
     */
    private var pendingReward: CashSignInReward? = null

    /**
     * Inflating with a null parent and then adding with these params gives the card MATCH_PARENT width
     * and WRAP_CONTENT height.
     */
    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.luckycat_cash_sign_in_fragment, null, false)
        addView(rootView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        setupDayListLayout()
    }

    /**
     * While the card is attached, any RefreshEvent posted to the EventCenter refetches the model
     * and rebinds the card.
     */
    private val refreshObserver = object : EventObserver {
        override fun onEvent(event: BaseEvent?) {
            if (event is RefreshEvent) {
                refresh()
            }
        }
    }

    /**
     * Subscribing here and unsubscribing in onDetachedFromWindow means refreshObserver gets events
     * only while the card is on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventCenter.getInstance().register(refreshObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventCenter.getInstance().unregister(refreshObserver)
    }

    /**
     * Called from init after the layout is added, because findViewById can find day_container_v2
     * only after that. The DayItemDecoration added here may later be swapped out by
     * reLayoutDayList.
     */
    private fun setupDayListLayout() {
        val dayListView = findViewById<RecyclerView>(R.id.day_container_v2)
        dayListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        dayListView.addItemDecoration(DayItemDecoration())
    }

    /**
     * Builds a new adapter on every bind, so the list always shows the latest model. dayCount
     * returns model.today rather than a list size, and the shared clickListener is handed to the
     * items.
     */
    private fun renderDayList(
        model: CashSignInModel,
        clickListener: View.OnClickListener
    ) {
        val dayListView = findViewById<RecyclerView>(R.id.day_container_v2)
        dayListView.adapter = object : DayDetailAdapter(context) {
            override val dayRewards: List<DayReward> get() {
                return model.dayList
            }

            override val dayCount: Int get() {
                return model.today
            }

            override val itemClickListener: View.OnClickListener get() {
                return clickListener
            }

            override fun getItemCount(): Int {
                return model.dayList.size
            }
        }

        // Takes the index of the last entry whose dayNo equals today. It stays 0 if no entry
        // matches. For example, with dayNo 1..7 and today 6, todayPos is 5 and finalPos is 2. With
        // today 2, finalPos is -2, and max turns it into 0.
        var todayPos = 0
        model.dayList.forEach {
            if (it.dayNo == model.today) {
                todayPos = model.dayList.indexOf(it)
            }
        }
        val displayCount = 3
        val finalPos = todayPos - (displayCount)
        dayListView.scrollToPosition(max(0, finalPos))
        // The gap is fixed up later, after layout, because item widths are unknown until the list
        // has been drawn.
        reLayoutDayList(dayListView)
    }

    /**
     * A null list is ignored. The gap work waits for the next pre-draw pass, so child widths and
     * visible positions are real values by then.
     */
    private fun reLayoutDayList(dayListView: RecyclerView?) {
        if (dayListView == null) {
            return
        }
        Logger.i("CashSignInPendantView", "reLayoutDayListViewIfNeed")
        dayListView.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                this@CashSignInPendantView.viewTreeObserver.removeOnPreDrawListener(this)
                // This counts fully visible items, from first to last. For example, positions 0..6
                // give 7. It matches itemCount only when the whole list fits without scrolling.
                val visibleItemNum =
                    (dayListView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() -
                        (dayListView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() + 1
                val itemCount = dayListView.adapter?.itemCount
                Logger.i("CashSignInPendantView", "visibleItemNum: $visibleItemNum, itemCount: $itemCount")
                if (itemCount != null && visibleItemNum == itemCount) {
                    // When the whole list fits, the spare width is spread evenly between the
                    // items, and DayGapDecoration replaces the current decorations.
                    val itemGap = computeItemGap(itemCount, dayListView)
                    val decorationCount = dayListView.itemDecorationCount
                    // 移除原有的
                    for (i in 0 until decorationCount) {
                        dayListView.removeItemDecorationAt(i)
                    }
                    // 重新分配间距
                    val decoration = DayGapDecoration(itemCount, itemGap)
                    dayListView.addItemDecoration(decoration)
                    // Returning false cancels this frame's drawing, so the next frame is drawn
                    // with the new gaps.
                    return false
                }
                // If some items are off screen, the current decoration stays and drawing goes on
                // as normal.
                return true
            }
        })
    }

    /**
     * Subtracts the widths of the children now laid out from the list width, then divides what is
     * left among the itemCount - 1 gaps. For example, width 1000 and seven 120-wide items give 160
     * / 6 = 26 (integer division). max(1, …) stops a single item from dividing by zero.
     */
    private fun computeItemGap(itemCount: Int, recyclerView: RecyclerView): Int {
        // 检查Item是否总的长度小于RecyclerView的长度
        val recyclerViewWidth = recyclerView.width
        var itemSumWidth = 0
        for (i in 0 until recyclerView.childCount) {
            itemSumWidth += recyclerView.getChildAt(i).width
        }
        return (recyclerViewWidth - itemSumWidth) / Math.max(1, itemCount - 1)
    }

    /**
     * Reports a show event, builds the click listener, fills the texts, icon and day list, and
     * styles the button by completeStatus. It then clears loading, so each successful refresh
     * makes clicks work again.
     */
    fun bind(model: CashSignInModel) {
        LogHelper.reportShow(getPendantName(), model.completeStatus.toWidgetStatus(), getPendantLogExtra())

        // The same listener instance serves both the main button and the day items, so every path
        // shares the loading guard.
        val clickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Status -1 falls into the else branch of toWidgetStatus and is logged as ongoing.
                if (loading) {
                    logStatus(-1)
                    return
                }

                logStatus(model.completeStatus)
                loading = true

                val luckyCatConfigManager = LuckyCatConfigManager.getInstance()
                // When the user is not logged in, a successful login refreshes the card, and that
                // rebind clears loading. A failed login clears loading directly.
                if (!luckyCatConfigManager.isLoggedIn()) {
                    luckyCatConfigManager.login(
                        ContextUtils.getActivity(context),
                        "",
                        "",
                        object : ILoginCallback {
                            override fun loginSuccess() {
                                Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show()
                                refresh()
                            }

                            override fun loginFailed(errCode: Int, errMsg: String?) {
                                Toast.makeText(context, "请先完成登录~", Toast.LENGTH_SHORT).show()
                                loading = false
                            }
                        }
                    )
                } else if (model.rit != null && model.completeStatus == 1) {
                    // 看视频领取奖励
                    val activity = ContextUtils.getActivity(context)

                    // The loading indicator opened here is closed in onFinish.
                    activity?.let { ac ->
                        LuckyCatConfigManager.getInstance().showLoading(ac, "广告加载中...")
                    }
                    // This video's reward is only what its own onReward parses.
                    pendingReward = null

                    CommonAdLoader.startExcitingVideoAdWithTask(
                        context,
                        CommonAdLoader.ExcitingVideoAdRequest(model.rit.toString(), "sp_cash_sign_in"),
                        "sp_cash_sign_in",
                        null,
                        true,
                        object : AdTaskCallback() {
                            override fun onReward(isSuccess: Boolean, data: JSONObject?) {
                                super.onReward(isSuccess, data)
                                // Only the first reward_list entry is used. An empty task_key
                                // means the reward needs no withdrawal. Parse errors are
                                // swallowed, and pendingReward then stays null.
                                try {
                                    data?.let { data ->
                                        val type = (data.optJSONArray("reward_list")?.get(0) as? JSONObject)?.optString("type") ?: ""
                                        val rewardAmount = (data.optJSONArray("reward_list")?.get(0) as? JSONObject)?.optInt("amount") ?: 0

                                        val withdrawKey = data.optJSONObject("lucky_draw_result")?.optString("task_key") ?: ""
                                        val withdrawAmount = data.optJSONObject("lucky_draw_result")?.optInt("cash_amount") ?: 0

                                        val rewardData = RewardApi.parseCurrentRewardData(data)

                                        pendingReward = CashSignInReward(
                                            type,
                                            rewardAmount,
                                            withdrawAmount,
                                            withdrawKey,
                                            rewardData
                                        )
                                    }
                                } catch (e: Throwable) {
                                }
                            }

                            override fun onFinish(canContinue: Boolean, data: JSONObject?, needCheckLuckyDraw: Boolean) {
                                super.onFinish(canContinue, data, needCheckLuckyDraw)
                                LuckyCatConfigManager.getInstance().dismissLoading()
                            }

                            // If onReward parsed a reward, showReward runs, and it also refreshes.
                            // If not, a network toast is shown and the card refreshes, and that
                            // refresh is also what clears loading.
                            override fun onDone(canContinue: Boolean, hasReward: Boolean) {
                                super.onDone(canContinue, hasReward)

                                pendingReward?.let {
                                    showReward(it)
                                }
                                    ?: run {
                                        LuckyCatConfigManager.getInstance()
                                            .showToast(context, "网络不佳，请稍后重试")
                                        refresh()
                                    }
                            }
                        }
                    )
                } else {
                    // 普通领取
                    requestReward(model)
                }
            }
        }
        // Only the main button gets the listener here. The day items get it through renderDayList
        // below.
        findViewById<TextView>(R.id.btn).setOnClickListener(clickListener)

        val titleModel = model.titleConfig
        findViewById<TextView>(R.id.title_text).text = titleModel.titleText
        findViewById<TextView>(R.id.reward_text).text = titleModel.rewardText
        findViewById<TextView>(R.id.desc_text).text = titleModel.descText

        LuckyCatConfigManager.getInstance().loadImage(
            titleModel.rewardIcon,
            findViewById<ImageView>(R.id.reward_icon),
            context.getDrawable(R.drawable.luckycat_cash_sign_in_redpack)
        )

        renderDayList(model, clickListener)

        // Status 2 only dims the button and changes its label. The listener stays attached. The
        // label is "全部完成" when today equals the list size, for example day 7 of 7, and "明日可领"
        // otherwise.
        when (model.completeStatus) {
            2 -> {
                findViewById<TextView>(R.id.btn).alpha = 0.5f
                if (model.today == model.dayList.size) {
                    findViewById<TextView>(R.id.btn).text = "全部完成"
                } else {
                    findViewById<TextView>(R.id.btn).text = "明日可领"
                }
            }
            else -> {
                findViewById<TextView>(R.id.btn).alpha = 1f
                findViewById<TextView>(R.id.btn).text = "去领取"
            }
        }

        loading = false
        // Texts and list content may have changed size, so the card is measured and laid out
        // again.
        requestLayout()

        // 达成状态为 1，有广告配置，预加载开关开启，并且没有预加载过的，则预加载广告
        if (model.rit != null && model.completeStatus == 1 && config.enablePreloadAd && !preloadAdRequested) {
            // The flag is set before the load call, so a second bind cannot start a second
            // preload.
            preloadAdRequested = true
            Logger.i("cash signin preload ad")
            // The ?: "" fallback never applies here, because the condition above already checked
            // that rit is not null.
            CommonAdLoader.loadRewardVideoAd(context, model.rit?.toString() ?: "", JSONObject(), null)
        }
    }

    /**
     * On success the card is rebound, which also clears loading. Error code -200 hides the whole
     * card, and any failure clears loading.
     */
    fun refresh() {
        CashSignInLogic.request(object : CashSignInCallback {
            override fun onSuccess(model: CashSignInModel) {
                bind(model)
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                if (errorCode == -200) {
                    visibility = GONE
                }
                loading = false
            }
        })
    }

    /**
     * Calls refresh first, so the card updates no matter what happens next. An empty withdrawKey
     * shows the animated reward dialog, and only if context is itself an Activity. Any other key
     * starts a withdrawal, which goes ahead only when the resolved Activity is not destroyed and
     * not finishing.
     */
    fun showReward(reward: CashSignInReward) {
        refresh()
        if (reward.withdrawKey.isEmpty()) {
            if (context is Activity) {
                AnimatedRewardDialog(
                    context as Activity,
                    listOf(
                        Reward(
                            reward.rewardType,
                            reward.rewardAmount
                        )
                    ),
                    true,
                    reward.currentRewardData,
                    null
                ).show()
            }
        } else {

            ContextUtils.getActivity(context)?.let {
                val activity = if (!it.isDestroyed && !it.isFinishing) it else null
                activity?.let {
                    // The withdraw type comes from the key through RedPacketUtils, and the amount
                    // is the cash_amount parsed in onReward or returned by the reward request.
                    ServiceManager.getInstance().getService(PopupService::class.java).withdraw(
                        WithdrawRequest(
                            it,
                            RedPacketUtils.getWithdrawType(reward.withdrawKey),
                            reward.withdrawAmount,
                            reward.withdrawKey,
                            mapOf(),
                            "sp_cash_sign_in",
                        ),
                        null,
                        object : WithdrawListener {
                            override fun onSuccess(response: WithdrawResponse) {
                                WithDrawSuccessDialogActivity
                                    .startActivity(
                                        context,
                                        response.amount,
                                        response.type
                                    )

                                // The wallet is told to reload after a withdrawal, whether it
                                // succeeded or failed.
                                ServiceManager.getInstance()
                                    .getService(IWalletService::class.java).notifyUpdateWallet()

                                // A completed withdrawal clears pendingReward.
                                pendingReward = null
                            }

                            override fun onFailed(code: Int, message: String) {
                                // On failure, a schema page of type 15 opens with the title bar
                                // and status bar hidden.
                                AppRouter.getInstance().openSchema(
                                    context,
                                    SchemaModel.Builder()
                                        .setPageType(15)
                                        .setHideBar(true)
                                        .setHideStatusBar(true)
                                        .setNeedEncode(false)
                                        .build()
                                )
                                ServiceManager.getInstance()
                                    .getService(IWalletService::class.java).notifyUpdateWallet()
                            }

                            // A cancelled withdrawal does nothing. The card has already been
                            // refreshed in showReward.
                            override fun onCancel() {

                            }
                        }
                    )
                }
            }

        }
    }

    /**
     * Claims without a video. A key that is not blank goes to showReward. A blank key shows the
     * reward dialog here, with the server's currentRewardData, and then refreshes. A null reward
     * only clears loading.
     */
    private fun requestReward(model: CashSignInModel) {
        RewardApi.fetchReward(
            RewardRequest("sp_cash_sign_in"),
            RewardParser(),
            object : RewardCallback<CashSignInReward> {
                override fun onSuccess(data: CashSignInReward?, currentRewardData: CurrentRewardData?) {
                    data?.let { reward ->
                        if (reward.withdrawKey.isNotBlank()) {
                            showReward(reward)
                        } else {
                            ContextUtils.getActivity(context)?.let {
                                val activity = if (!it.isDestroyed && !it.isFinishing) it else null
                                activity?.let {
                                    AnimatedRewardDialog(
                                        it,
                                        listOf(
                                            Reward(
                                                reward.rewardType,
                                                reward.rewardAmount
                                            )
                                        ),
                                        true,
                                        currentRewardData,
                                        null
                                    ).show()

                                }
                            }
                            refresh()
                        }
                    } ?: run {
                        loading = false
                    }

                }

                override fun onFailed(code: Int, errorDesc: String) {
                    // Code 10 starts the same login flow as the click handler. Success refreshes
                    // the card, and failure clears loading.
                    if (code == 10) {
                        LuckyCatConfigManager.getInstance().login(
                            ContextUtils.getActivity(context),
                            "",
                            "",
                            object : ILoginCallback {
                                override fun loginSuccess() {
                                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show()
                                    refresh()
                                }

                                override fun loginFailed(errCode: Int, errMsg: String?) {
                                    Toast.makeText(context, "请先完成登录~", Toast.LENGTH_SHORT).show()
                                    loading = false
                                }
                            }
                        )

                    } else {
                        // Any other code shows an ErrorDialog with the model's completeStatus, the
                        // message and the code, then clears loading so the user can try again.
                        ErrorDialog(
                            context,
                            model.completeStatus,
                            errorDesc,
                            code
                        ).show()

                        loading = false
                    }
                }
            }
        )
    }

    /**
     * This fixed name labels both the show report in bind and the click reports in logStatus.
     */
    override fun getPendantName(): String {
        return "7days_cash"
    }

    override fun getPendantStatus() = PendantProvider.PendantHelper.defaultStatus(this)

    override fun getPendantLogExtra() = PendantProvider.PendantHelper.defaultLogExtra(this)

    override fun getView(): View = this

    /**
     * Statuses 0 and 1 map to receive and 2 maps to done. Anything else, including the -1 sent for
     * blocked clicks, maps to ongoing.
     */
    private fun Int.toWidgetStatus(): LogHelper.WidgetStatus {
        return when (this) {
            0 -> LogHelper.WidgetStatus.receive
            1 -> LogHelper.WidgetStatus.receive
            2 -> LogHelper.WidgetStatus.done
            else -> LogHelper.WidgetStatus.ongoing
        }
    }

    /**
     * Sends a click report under this pendant's name and log extras, with the status mapped by
     * toWidgetStatus.
     */
    private fun logStatus(status: Int) {
        LogHelper.reportClick(getPendantName(), status.toWidgetStatus(), getPendantLogExtra())
    }

    companion object
}
