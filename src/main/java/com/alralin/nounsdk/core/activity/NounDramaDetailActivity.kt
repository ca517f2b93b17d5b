/*
 * Hosts a full-screen short-drama player built on the DJX SDK's drama detail widget and connects
 * it to a presenter reached through DramaViewContract. A caller uses launch, which parks the
 * params in a companion field. onCreate takes them, finds the views, and initData hands the
 * current drama to the presenter and asks it to load pendants. Playback callbacks from
 * dramaListener save history, refresh the on-screen drama text, run the timer pendant and report
 * progress to the presenter. The SDK's unlock request goes through onNeedBlock to the presenter,
 * whose reward result confirms the unlock back to the widget; the presenter drives the UI through
 * the DramaView methods, including playDrama.
 */
package com.alralin.nounsdk.core.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.core.business.base.a.a_2
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.bytedance.sdk.djx.utils.s
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.BlockCallback
import com.alralin.nounsdk.core.DramaRepository
import com.alralin.nounsdk.core.base.ActivityMvpProxy
import com.alralin.nounsdk.core.detail.widget.HeaderType
import com.alralin.nounsdk.core.detail.widget.PlayerMoneyTipsView
import com.alralin.nounsdk.core.detail.widget.UnlockToastView
import com.alralin.nounsdk.core.view.detail.DramaDetailParams
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.drama2.DramaContract.DramaView
import com.alralin.nounsdk.proguard.drama2.DramaContract.DramaViewContract
import com.alralin.nounsdk.proguard.drama2.DramaDetailPresenter
import com.alralin.nounsdk.proguard.drama2.DramaGalleryPresenter
import com.alralin.nounsdk.proguard.guide.GuideManager
import com.alralin.nounsdk.proguard.guide.GuideSp
import com.alralin.nounsdk.proguard.guide.LaunchLoginGuide
import com.alralin.nounsdk.proguard.util.AppContextHolder as ContextHolder
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.config.NounLocalSettings
import com.alralin.nounsdk.proguard.config.NounSettingsManager
import com.alralin.nounsdk.proguard.util.EventTracker
import com.alralin.nounsdk.proguard.util.ScreenUtils
import com.alralin.nounsdk.proguard.util.SpHelper
import com.alralin.nounsdk.proguard.util.ViewUtils
import com.alralin.nounsdk.proguard.pick.DramaPickDialog
import com.alralin.nounsdk.proguard.pick.DramaPickItem
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.util.EventTracker as AnalyticsTracker
import com.alralin.nounsdk.proguard.ad.AdStatusEvent as AdPreloadEvent
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

class NounDramaDetailActivity : ActivityMvpProxy(), DramaView {
    private val refreshables = mutableListOf<IRefreshable>()
    private var timerPendant: ITimerPendantView? = null
    /**
     * True while a video is playing, so a timer pendant that arrives later in showPendants can
     * start at once; pause, completion, page change and an unlock block clear it.
     */
    private var shouldStartTimer = false
    private var detailParams: DramaDetailParams? = null
    private var widget: IDJXWidget? = null
    private var isSwitchingDrama = false
    private var dramaDetailController: ViewGroup? = null
    private var titleHint: TextView? = null
    private var indexHint: TextView? = null
    private var descHint: TextView? = null
    private var openMixBtn: View? = null
    private var unlockAllBtn: ImageView? = null
    private var unlockAllDone: TextView? = null
    private var moreBtn: View? = null
    /**
     * Lazy, so the lookup happens on first use in showGuide or onNeedBlock, after the layout is
     * set.
     */
    private val guideLayout: LinearLayout by lazy { findViewById(R.id.noun_guide_layout) }
    private var moneyTips: PlayerMoneyTipsView? = null
    /**
     * Episode passed to the last playDrama call, 1 until then; showMoneyTipsIfNeeded subtracts it
     * from the unlockable count.
     */
    private var startIndex = 1
    /**
     * The last picker shown, kept so a second tap does not stack dialogs and so
     * hideGalleryIfVisible can dismiss it.
     */
    private var unlockDialog: DramaPickDialog? = null
    private var guideManager: GuideManager? = null
    private val pageName = "drama_detail"

    override fun setupWindow(window: Window?) {
        // Any failure while changing the window is swallowed, so the screen still opens with
        // default window settings.
        try {
            if (window == null) return

            val lp: WindowManager.LayoutParams = window.getAttributes()
            // Display cutout modes exist only from API 28; on older devices only the remaining
            // calls apply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.setAttributes(lp)

            s.c(this)

            s.a(this)
            s.a(this, 0)

        } catch (_: Throwable) {
        }
    }

    override fun getLayoutId(): Any = R.layout.noun_layout_drama_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // In teen mode the screen closes before any widget, presenter or view work runs.
        if (NounLocalSettings.isTeenMode()) {
            finish()
            return
        }

        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (_: Throwable) {
        }

        // The guide is registered here but only started after the views and data are set up at the
        // end of onCreate.
        guideManager = GuideManager(this).addGuide(LaunchLoginGuide())

        // Has to run before initViews, because initViews binds the drama from detailParams and
        // initData passes it to the presenter.
        consumePendingParams()
        initViews()

        guideManager?.start()
    }

    private fun initViews() {
        // Without a started SDK the widget factory cannot be used, so the screen closes instead of
        // showing an empty player.
        if (!DJXSdk.isStartSuccess()) {
            finish()
            return
        }

        dramaDetailController = findViewById(R.id.drama_detail_controller)

        titleHint = findViewById(R.id.drama_title_hint)
        indexHint = findViewById(R.id.drama_index_hint)
        descHint = findViewById(R.id.drama_desc_hint)
        openMixBtn = findViewById(R.id.drama_open_mix_btn)
        ViewUtils.expandTouchArea(openMixBtn, 30, 30, 0, 0)
        moreBtn = findViewById(R.id.more_btn)
        moneyTips = findViewById(R.id.player_money_tips)
        unlockAllBtn = findViewById(R.id.drama_open_unlock_all)
        ViewUtils.expandTouchArea(unlockAllBtn, 30, 30, 20, 10)
        unlockAllDone = findViewById(R.id.drama_open_unlock_all_done)

        // The picker opens only when both params and a widget exist, and it marks the widget's
        // current episode as selected.
        openMixBtn?.setOnClickListener {
            detailParams?.let { params ->
                widget?.let { w ->
                    showDramaPicker(params.getDrama(), w.currentDramaIndex)
                }
            }
        }
        // Fills the title and episode text from the launch drama before playback; page change and
        // drama switch callbacks rebind it later.
        detailParams?.getDrama()?.let { bindDrama(it) }

        moreBtn?.setOnClickListener {
            widget?.openMoreDialog()
        }

        // The play button's action is the presenter's onResume, which onResume below describes as
        // retrying a failed unlock.
        findViewById<FrameLayout>(R.id.noun_play_btn)?.setOnClickListener {
            (presenter as DramaViewContract).onResume()
        }
        unlockAllBtn?.setOnClickListener {
            (presenter as DramaViewContract).onUnlockClick()
            LuckyCatConfigManager.getInstance().sendEvent("unlock_whole_drama_btn_click", JSONObject())
        }
        showMoneyTipsIfNeeded()

        initData()
    }

    private fun consumePendingParams() {
        // Clearing the companion field right away means a later instance created without launch
        // gets null params instead of stale ones.
        detailParams = pendingParams
        pendingParams = null
    }

    /**
     * Both texts come from format strings in resources; the index text takes the episode number
     * and the description takes the total count and the title.
     */
    private fun bindDrama(drama: DJXDrama) {
        titleHint?.text = drama.title
        indexHint?.let {
            it.text = String.format(
                Locale.getDefault(),
                it.resources.getString(R.string.drama_info_index_text),
                drama.index
            )
        }
        descHint?.let {
            it.text =
                String.format(
                    Locale.getDefault(),
                    it.resources.getString(R.string.drama_mix_desc_text),
                    drama.total,
                    drama.title
                )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The widget is destroyed here and also before each replacement in startDramaWidget, so at
        // most one widget is alive.
        widget?.destroy()
        releaseResources()
    }

    override fun playDrama(
        id: Long,
        startIndex: Int,
        isUnlockWhole: Boolean,
        isVipWhole: Boolean
    ) {
        // startIndex is stored after the widget starts; the delayed money tips task reads
        // whichever value is current when it fires.
        startDramaWidget(id, startIndex)
        this.startIndex = startIndex

        // VIP-whole takes precedence: the done label shows and the unlock-all button hides
        // whatever isUnlockWhole says; otherwise the button follows isUnlockWhole.
        if (isVipWhole) {
            unlockAllDone?.visibility = View.VISIBLE
            unlockAllBtn?.visibility = View.GONE
        } else {
            unlockAllDone?.visibility = View.GONE
            if (isUnlockWhole) {
                unlockAllBtn?.visibility = View.VISIBLE
            } else {
                unlockAllBtn?.visibility = View.GONE
            }
        }

    }

    @Suppress("DEPRECATION")
    private fun startDramaWidget(id: Long, index: Int) {
        // The unlockable count is read each time a widget is built, so every new widget (from
        // playDrama or the picker) gets the presenter's current count.
        val config = DJXDramaDetailConfig.obtain(
            DJXDramaUnlockAdMode.MODE_SPECIFIC,
            (presenter as DramaViewContract).getUnlockableCount(), // 设置可播集数
            object : IDJXDramaUnlockListener {
                // The SDK's callback is held by onNeedBlock and confirmed only when the presenter
                // reports that a reward arrived.
                override fun unlockFlowStart(
                    drama: DJXDrama,
                    callback: IDJXDramaUnlockListener.UnlockCallback,
                    map: Map<String, Any>?
                ) {
                    Log.d(TAG, "unlockFlowStart")
                    onNeedBlock(drama, callback)
                }

                override fun unlockFlowEnd(
                    drama: DJXDrama,
                    errCode: IDJXDramaUnlockListener.UnlockErrorStatus?,
                    map: Map<String, Any>?
                ) {
                    Log.d(TAG, "unlockFlowEnd")
                }

                override fun showCustomAd(
                    drama: DJXDrama,
                    callback: IDJXDramaUnlockListener.CustomAdCallback
                ) {
                    callback.onShow("")
                    callback.onRewardVerify(DJXRewardAdResult(true))
                }

            })
        // One listener object serves every widget instance, so its isPlaying and hasTimerStarted
        // state carries across episode and drama switches.
        config.listener(dramaListener)
        config.hideMore(true)
        config.setBottomOffset(56)
        config.hideBottomInfo(true)
        config.hideRewardDialog(true)
        config.hideLikeButton(true)
        config.hideFavorButton(true)
        // The old player is destroyed before a new one is created.
        widget?.destroy()

        val factory = DJXSdk.factory()
        val params = DJXWidgetDramaDetailParams.obtain(id, index, config)
        // Maps the caller's enter_from string to the SDK's source enum; null or any other value
        // becomes DEFAULT.
        val enterFrom = when (detailParams?.getEnterFrom()) {
            "feed" -> DJXWidgetDramaDetailParams.DJXDramaEnterFrom.SKIT_MIXED
            "history_list" -> DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_HISTORY
            "category_feed" -> DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_CARD
            "history_header" -> DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_HOME_RECENTLY_WATCHED

            else -> DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
        }
        val widget = factory.createDramaDetail(params.from(enterFrom))
        // If the factory returns null nothing is shown and the field becomes null, so later
        // widget?. calls do nothing.
        if (widget != null) {
            showFragment(R.id.drama_detail_container, widget.fragment)
        }
        this.widget = widget
    }

    private fun showDramaPicker(drama: DJXDrama, index: Int) {
        // Prevents a second picker from opening while one is already on screen.
        if (unlockDialog?.isShowing == true) return

        // The dialog is told whether the unlock-all button is visible right now.
        val dialog = DramaPickDialog(this, drama, index,
            unlockAllBtn?.visibility == View.VISIBLE, object : DramaPickDialog.Listener {
                override fun onEpisodeSelected(selectedIndex: Int) {
                    var targetIndex = selectedIndex
                    // Picking the episode that is already playing does nothing.
                    if (selectedIndex == index) return

                    val unlockCount = (presenter as DramaViewContract).getUnlockableCount()

                    // Example: unlockCount 5, total 20, a pick of 9 is beyond 6, so playback jumps
                    // to min(6, 20) = 6, the first locked episode.
                    if (selectedIndex > unlockCount + 1) {
                        // 点击了锁定的集，跳转到第一个未解锁的集
                        targetIndex = min(unlockCount + 1, drama.total)
                        isSwitchingDrama = true
                    }

                    // targetIndex此时为真实播放的集数
                    if (targetIndex > unlockCount) {
                        isAdUnlock = true
                    }
                    hidePlayButton()
                    startDramaWidget(drama.id, targetIndex)
                }

                override fun isItemUnlocked(item: DramaPickItem): Boolean {
                    return (presenter as DramaViewContract).isEpisodeUnlocked(item.getIndex())
                }

                override fun isItemFree(item: DramaPickItem): Boolean {
                    return (presenter as DramaViewContract).isEpisodeFree(item.getIndex())
                }

                override fun onUnlockAllClick() {
                    (presenter as DramaViewContract).onUnlockClick()
                }
            }
        )
        dialog.show()
        unlockDialog = dialog
    }

    override fun onResume() {
        super.onResume()
        // Every pendant collected by showPendants is refreshed on each resume.
        refreshables.forEach { it.refresh() }

        // The presenter's onResume retries a failed unlock, which is the play button's action. A
        // resume (such as the unlock ad's own screen closing) does not start the unlock again.
        (presenter as DramaViewContract).onStop()
    }

    override fun onPause() {
        super.onPause()
        (presenter as DramaViewContract).onPause()
    }

    // 首次观看成功弹出引导
    private fun showGuide() {
        // The guide is shown at most once; the flag is saved as soon as it appears.
        if (GuideSp.isGuideShown(GuideSp.PLAY_KEY)) return
        guideLayout.visibility = View.VISIBLE
        // The guide hides itself after 5 seconds, or earlier when tapped.
        guideLayout.postDelayed({
            guideLayout.visibility = View.GONE
        }, 5 * 1000)
        guideLayout.setOnClickListener {
            guideLayout.visibility = View.GONE
        }
        GuideSp.setGuideShown(GuideSp.PLAY_KEY, true)
    }

    @Suppress("DEPRECATION")
    private fun onNeedBlock(
        drama: DJXDrama,
        callback: IDJXDramaUnlockListener.UnlockCallback
    ) {
        Log.d(TAG, "isNeedBlock: index = ${drama.index}")
        // Before the presenter takes over, the guide is hidden, the player fragment is marked
        // visible, and the timer is paused with shouldStartTimer cleared so a late pendant will
        // not start it.
        guideLayout.visibility = View.GONE
        this.widget?.fragment?.setUserVisibleHint(true)
        shouldStartTimer = false
        timerPendant?.pause()
        (presenter as DramaViewContract).onDramaBlocked(
            if (isAdUnlock) 1 else 2, drama.index,
            object : BlockCallback {
                override fun onRewardArrived() {
                    NounLogger.d(TAG, "onDramaRewardArrived")
                    this@NounDramaDetailActivity.widget?.fragment?.setUserVisibleHint(true)
                    // Confirms the unlock with the episode count from settings and the ad method;
                    // until then the SDK's callback stays pending.
                    callback.onConfirm(
                        DJXDramaUnlockInfo(
                            drama.id,
                            NounSettingsManager.settings.videoConfig.unlockVideoCount,
                            DJXDramaUnlockMethod.METHOD_AD
                        )
                    )
                }
            })
        // Reset right after the presenter call, so a picker-driven flag affects only the next
        // block.
        isAdUnlock = false
    }

    private var isAdUnlock = false

    override fun showPendants(
        pendantList: List<IPendantView>,
        refreshablePendants: List<IRefreshable>
    ) {
        var hasPendant = false
        // Top margin for stacked pendants, in dp, depends on the pendant style flag.
        val adapterTopMargin = if (BootSettingsManager.spApiConfig.pendantConfig.pendantStyleUpdateEnable)
            18.3f else 15f
        // Refreshables are appended on each call and refreshed in onResume.
        this.refreshables.addAll(refreshablePendants)
        for (pendant in pendantList) {
            // Wallet and level pendants replace their container's contents; when a container is
            // missing the pendant is skipped with continue.
            if (pendant is IWalletPendantView) {
                val walletContainer =
                    findViewById<FrameLayout>(R.id.fl_reward_pendant_wallet_container)
                        ?: continue
                walletContainer.removeAllViews()
                walletContainer.addView(pendant.getView())
            } else if (pendant is ILevelPendantView) {
                val levelContainer =
                    findViewById<FrameLayout>(R.id.fl_reward_pendant_level_container)
                        ?: continue
                levelContainer.removeAllViews()
                levelContainer.addView(pendant.getView())
            } else {
                // Any other pendant is stacked in the vertical container below the previous one,
                // using the margin chosen above.
                val container = findViewById<LinearLayout>(R.id.noun_reward_pendant_container)
                    ?: continue
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, ScreenUtils.dp(adapterTopMargin), 0, 0)
                container.addView(pendant.getView(), params)

                if (pendant is ITimerPendantView) {
                    timerPendant = pendant
                }

                hasPendant = true
                // If playback began before the pendants loaded, the timer starts here instead of
                // in onDJXVideoPlay.
                if (shouldStartTimer && timerPendant != null) {
                    timerPendant!!.start()
                    hasTimerStarted = true
                }
            }
        }
        // The stacked container is made visible only when at least one non-wallet, non-level
        // pendant was added, and scaled to 0.82 when the style flag is on.
        if (hasPendant) {
            findViewById<LinearLayout>(R.id.noun_reward_pendant_container)?.let {
                if (BootSettingsManager.spApiConfig.pendantConfig.pendantStyleUpdateEnable) {
                    it.scaleX = 0.82f
                    it.scaleY = 0.82f
                }
                it.visibility = View.VISIBLE
            }

        }
    }

    override fun getActivity(): Activity = this

    override fun getContext(): Context = this

    companion object {
        private const val TAG = "NounDramaDetailActivity"

        /**
         * Static handoff from launch to the next onCreate.
         */
        private var pendingParams: DramaDetailParams? = null

        fun setPendingParams(params: DramaDetailParams?) {
            pendingParams = params
        }

        fun launch(config: DramaDetailParams) {
            NounDramaDetailActivity.setPendingParams(config)
            val context = ContextHolder.getContext()
            val intent = Intent(context, NounDramaDetailActivity::class.java)
            // The holder's context need not be an Activity, and starting an activity from a
            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // When the context is null no screen opens, but the params stay pending and the show
            // event is still tracked.
            context?.startActivity(intent)
            // enter_from goes in a nested JSON object that is sent as a string under "params".
            AnalyticsTracker.track("drama_detail_show", JSONObject().apply {
                put("params", JSONObject().apply {
                    put("enter_from", config.getEnterFrom())
                }.toString())
            })
        }
    }

    // -------------------------- Presenter & MVP --------------------------

    override fun providePresenter(): a_2 {
        return createPresenter() as a_2
    }

    /**
     * Decides between start() on the first play and resume() on later plays.
     */
    private var hasTimerStarted = false

    private var isPlaying = false
    private var dramaListener: IDJXDramaListener = object : IDJXDramaListener() {
        override fun onDJXVideoPlay(map: Map<String, Any>?) {
            super.onDJXVideoPlay(map)
            // Only the first play callback that carries a map passes the drama to updateDrama;
            // nothing in this class resets isPlaying.
            if (!isPlaying) {
                if (map != null) {
                    isPlaying = true
                    (presenter as DramaViewContract).updateDrama(DramaRepository.parseDrama(map))
                }
            }
            // Turns scrolling back on after showPlayButton turned it off.
            widget?.setCanScroll(true)
            hidePlayButton()
            showGuide()
            // Every play callback with a map saves the drama to history, stamped with the current
            // time.
            if (map != null) {
                DramaRepository.parseDrama(map)?.let {
                    it.actionTime = System.currentTimeMillis()
                    DramaRepository.saveHistory(it)
                }
            }
            DramaRepository.setPlayStarted(true)
            shouldStartTimer = true
            // The timer is started at most once through this path; later plays resume it.
            if (!hasTimerStarted) {
                timerPendant?.let {
                    it.start()
                    hasTimerStarted = true
                }
            } else {
                timerPendant?.resume()
            }
        }

        override fun onDJXVideoPause(map: Map<String, Any>?) {
            super.onDJXVideoPause(map)
            // Pause, completion and page change all stop the timer and clear shouldStartTimer
            // until a play or continue callback.
            shouldStartTimer = false
            timerPendant?.pause()
        }

        override fun onDJXVideoCompletion(map: Map<String, Any>?) {
            super.onDJXVideoCompletion(map)
            shouldStartTimer = false
            timerPendant?.pause()
        }

        override fun onDJXVideoContinue(map: Map<String, Any>?) {
            super.onDJXVideoContinue(map)
            shouldStartTimer = true
            timerPendant?.resume()
        }

        // A swipe to another episode rebinds the text from the callback map and pauses the timer
        // until that episode plays.
        override fun onDJXPageChange(position: Int, map: MutableMap<String, Any>?) {
            super.onDJXPageChange(position, map)
            map?.let {
                DramaRepository.parseDrama(it)?.let { drama ->
                    detailParams?.setDrama(drama)
                    bindDrama(drama)
                }
            }
            shouldStartTimer = false
            timerPendant?.pause()
        }

        override fun onDJXVideoOver(map: Map<String, Any>?) {
            super.onDJXVideoOver(map)
            // Returns quietly when percent is missing or not an Int; at 90 or more a growth event
            // is tracked.
            val percent = map?.get("percent") as? Int ?: return
            if (percent >= 90) {
                EventTracker.trackEvent("grown_attribution_event_activition_videoview")
            }
        }

        override fun onDJXVideoDurationChange(
            currentDuration: Long,
            totalDuration: Long,
            map: MutableMap<String, Any>?
        ) {
            // Progress reaches the presenter only when the map carries an Int "index".
            super.onDJXVideoDurationChange(currentDuration, totalDuration, map)
            (map?.get("index") as? Int)?.let {
                (presenter as DramaViewContract).onProgressChanged(currentDuration, totalDuration, it)
            }
        }

        override fun onDJXVideoBufferChange(
            bufferedPercent: Int,
            currentDuration: Long,
            totalDuration: Long,
            map: MutableMap<String, Any>?
        ) {
            super.onDJXVideoBufferChange(bufferedPercent, currentDuration, totalDuration, map)
            (map?.get("index") as? Int)?.let {
                (presenter as DramaViewContract).onPlaybackProgress(bufferedPercent, currentDuration, totalDuration, it)
            }
            // Example: total 60000, buffered 50 percent gives 30000 buffered; at current 15000
            // that is 15000 ahead, at least 10 * 1000 in the same units, so preload is true. A
            // full buffer is always true.
            val isAdPreload = (totalDuration * (bufferedPercent / 100f) - currentDuration) >= 10f * 1000
                    || bufferedPercent >= 100
            if (isAdPreload) {
                AdPreloadEvent(true).post()
                NounLogger.d(TAG, "AdPreloadConditionEvent true")
            } else {
                AdPreloadEvent(false).post()
                NounLogger.d(TAG, "AdPreloadConditionEvent false")
            }
        }

        // Switching drama updates the params, rebinds the text and tells the presenter about the
        // new drama.
        override fun onDramaSwitch(map: MutableMap<String, Any>?) {
            super.onDramaSwitch(map)
            Log.d(TAG, "onDramaSwitch:${map?.toString()}")
            map?.let {
                val drama = DramaRepository.parseDrama(it)
                detailParams?.setDrama(drama)
                bindDrama(drama)
                (presenter as DramaViewContract).onDramaChanged(drama)
            }
        }
    }

    protected fun createPresenter(): DramaViewContract {
        // playerMode 2 selects the gallery presenter; any other value selects the detail presenter
        // seeded with the current drama.
        return if (BootSettingsManager.bootSettings.playerMode == 2) {
            DramaGalleryPresenter()
        } else {
            DramaDetailPresenter(detailParams?.getDrama())
        }
    }

    override fun initData() {
        super.initData()
        // The drama is passed before pendants are requested; with no params only loadPendants
        // runs.
        detailParams?.getDrama()?.let { (presenter as DramaViewContract).onDramaChanged(it) }
        (presenter as DramaViewContract).loadPendants()
    }

    // -------------------------- UI utils --------------------------

    override fun showLoading(text: String) {
        // The same loading view is looked up twice, once to show it and once to find its text.
        val fl = findViewById<View>(R.id.noun_layout_detail_loading)
        fl?.visibility = View.VISIBLE
        val loadingText = findViewById<View>(R.id.noun_layout_detail_loading)
            ?.findViewById<TextView>(R.id.noun_tv_loading)
        loadingText?.text = text
    }

    override fun hideLoading() {
        // Returns quietly when the loading view is absent from the layout.
        val fl = findViewById<View>(R.id.noun_layout_detail_loading) ?: return
        fl.visibility = View.GONE
    }

    /**
     * A tap on refresh hides the retry view before running the action, so a second failure can
     * show it again.
     */
    override fun showRetry(retryAction: () -> Unit) {
        val fl = findViewById<View>(R.id.noun_layout_detail_retry)
        fl?.visibility = View.VISIBLE
        val btn = findViewById<View>(R.id.noun_layout_detail_retry)
            ?.findViewById<TextView>(R.id.tv_refresh)
        btn?.setOnClickListener {
            findViewById<View>(R.id.noun_layout_detail_retry)?.visibility = View.GONE
            retryAction.invoke()
        }
    }

    override fun showUnlockToast(type: HeaderType) {
        findViewById<UnlockToastView>(R.id.noun_unlock_toast).show(type)
    }

    override fun hideUnlockToast() {
        findViewById<UnlockToastView>(R.id.noun_unlock_toast).dismiss()
    }

    // 继续播放按钮
    override fun showPlayButton() {
        // Scrolling stays off while the play button is up and comes back on at the next play
        // callback.
        findViewById<FrameLayout>(R.id.noun_play_btn).visibility = View.VISIBLE
        widget?.setCanScroll(false)
    }

    override fun hidePlayButton() {
        findViewById<FrameLayout>(R.id.noun_play_btn).visibility = View.GONE
    }

    override fun hideGalleryIfVisible() {
        // Only closes the picker; the field still holds the dialog, and showDramaPicker's
        // isShowing check allows a new one.
        unlockDialog?.dismiss()
    }

    private fun showMoneyTipsIfNeeded() {
        val tipsConfig = NounSettingsManager.settings.playerMoneyTipsConfig
        // With no saved time the default 0 formats to a date long past, so the tips proceed.
        val lastTipsShowTime = SpHelper.getInstance(null).getLong("lastTipsShowTime", 0L)
        val date1 = Date(lastTipsShowTime)
        val date2 = Date()
        // Only the calendar day is compared; a saved time earlier the same day returns without
        // showing tips.
        val sdf = SimpleDateFormat("yyyyMMdd", Locale("zh"))
        val lastDateStr = sdf.format(date1)
        val currentDateStr = sdf.format(date2)
        if (lastDateStr == currentDateStr) return

        if (tipsConfig.playerMoneyTipsShow) {
            // Waits tipsConfig.showTime before showing, then reads the presenter's count and
            // startIndex as they are at that moment.
            Handler(mainLooper).postDelayed({
                // Example: 10 unlockable episodes from startIndex 3 gives 10 - 3 + 1 = 8.
                val unlockCount = (presenter as DramaViewContract).getUnlockableCount() - startIndex + 1
                moneyTips?.showTips(unlockCount)
            }, tipsConfig.showTime)
        }
    }
}
