package com.alralin.nounsdk.proguard.drama2

import android.util.Log
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.BlockCallback
import com.alralin.nounsdk.core.DramaRepository
import com.alralin.nounsdk.core.detail.widget.HeaderType
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.config.ListCallback
import com.alralin.nounsdk.proguard.config.NounLocalSettings
import com.alralin.nounsdk.proguard.config.NounSettingsManager
import com.alralin.nounsdk.proguard.config.PendantLoader
import com.alralin.nounsdk.proguard.config.PendantRefreshCallback
import com.alralin.nounsdk.proguard.dramabridge.FocusListener
import com.alralin.nounsdk.proguard.dramabridge.ListenerRegistry
import com.alralin.nounsdk.proguard.drama2.DramaContract.DramaView
import com.alralin.nounsdk.proguard.drama2.DramaContract.DramaViewContract
import com.alralin.nounsdk.proguard.kb.BusEventData
import com.alralin.nounsdk.proguard.util.EventTracker
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.BusSubscriber
import com.alralin.nounsdk.proguard.bus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

open class DramaDetailPresenter(drama: DJXDrama?) :
    com.bytedance.sdk.djx.core.business.base.g<DramaView>(),
    DramaViewContract,
    FocusListener,
    BusSubscriber {

    companion object {
        private const val TAG = "DramaDetailPresenterIAA"
    }

    private var drama: DJXDrama? = drama
        private set

    override val currentDrama: DJXDrama? get() = drama

    /** Current drama record including unlock state. Null until loaded. */
    final override var skitInfo: DramaRecord? = null
        private set

    override val lockedIndex: Int?
        get() = null

    fun setDrama(drama: DJXDrama?) {
        this.drama = drama
    }

    fun getDrama() = drama

    /**
     * Number of episodes currently unlocked.
     *
     * Takes the larger of [freeCount] and the server-reported unlocked count of [skitInfo],
     * bounded by the drama's total.
     */
    override val unlockedCount: Int
        get() {
            val drama = drama ?: return 0

            val unlockInfo = skitInfo?.unlockInfo
            // Worked example: freeCount 5 and a server count of 3 with a total of 10 gives 5; a
            // server count of 12 gives 10. No drama gives 0.
            val unlockedCount = maxOf(freeCount, unlockInfo?.unlockedCount ?: 0).coerceAtLeast(0)
            return unlockedCount.coerceAtMost(drama.total)
        }

    // region Interaction tracking state
    private var lastTimestamp = -1L
    // endregion

    // region Tip lifecycle state
    final override var currentIndex = 1
        private set
    private var unlockTipShown = false  // whether the unlock tip is currently shown
    // endregion

    // region Block state
    private var blockedIndex = -1
    private var blockedStatus = 0
    private var blockCallback: BlockCallback? = null
    // endregion

    // region Lifecycle
    override fun a(view: DramaView?) {
        super.a(view)
        // Registration here is paired with unregistering in a(). The focus listener is cleared on
        // detach so it does not outlive the view.
        EventBus.instance.register(this)
        ListenerRegistry.setFocusListener(this)
    }

    override fun a() {
        super.a()
        EventBus.instance.unregister(this)
        ListenerRegistry.setFocusListener(null)
    }

    override fun onResume() {
        blockCallback?.let { cb ->
            if (blockedIndex >= 1) {
                onDramaBlocked(blockedStatus, blockedIndex, cb)
            }
        }
    }

    override fun onPause() {
        // no-op
    }

    override fun onStop() {
        // no-op
    }
    // endregion

    // region Skit info
    /**
     * Loads the skit info for [id] then invokes [callback] on success; on failure hides the
     * loading indicator and offers a retry.
     */
    fun loadSkitInfo(id: Long, callback: () -> Unit) {
        a_?.showLoading("加载中")
        SkitRepository.getSkitInfo(id, object : SkitCallback {
            override fun onSuccess(skitInfo: DramaRecord) {
                // An answer for a drama that is no longer the current one is dropped, so it can
                // neither replace the current drama's record nor play the earlier drama again.
                if (id != drama?.id) return
                this@DramaDetailPresenter.skitInfo = skitInfo
                a_?.hideLoading()
                callback()
            }

            override fun onFailure(code: Int, msg: String) {
                if (id != drama?.id) return
                a_?.hideLoading()
                // The retry reuses the same callback, and the loading indicator shows again on
                // each attempt.
                a_?.showRetry { loadSkitInfo(id, callback) }
            }
        })
    }
    // endregion

    // region Drama change
    /**
     * Switches to [drama] and reloads its skit info, then updates the episode info on the view
     * and hands the unlock-all URL to the browser helper.
     */
    override fun onDramaChanged(drama: DJXDrama) {
        setDrama(drama)
        loadSkitInfo(drama.id) {
            skitInfo?.totalCount?.let { totalCount ->
                if (totalCount > (getDrama()?.total ?: 0)) {
                    getDrama()?.total = totalCount
                }
            }
            // Clamped to the range 1 to drama.index, and never past the total. With 8 unlocked,
            // index 3 and total 10 this gives 3; with 0 unlocked it gives 1. drama.total is read
            // after the possible raise above.
            val unlockedCount = unlockedCount.coerceAtMost(drama.index).coerceAtLeast(1).coerceAtMost(drama.total)
            a_?.setDramaInfo(
                drama.id, unlockedCount,
                skitInfo?.pageData?.unlockAllUrl?.isNotBlank() == true,
                this.unlockedCount >= drama.total
            )
            openPendantUrl()
        }
    }

    override fun updateDrama(drama: DJXDrama) {
        this.drama = drama
    }
    // endregion

    // region Actions
    /**
     * Opens the unlock-all page, loading the skit info first when its URL is not known yet.
     */
    override fun onUnlockClick() {
        // A null skitInfo counts as blank, so the URL is loaded before opening.
        if (skitInfo?.pageData?.unlockAllUrl.isNullOrBlank()) {
            drama?.let { loadSkitInfo(it.id) { openUnlockAllSchema() } }
        } else {
            openUnlockAllSchema()
        }
    }

    private fun openUnlockAllSchema() {
        // Returns silently if skitInfo, the view or the browser service is missing.
        val skitInfo = skitInfo ?: return
        val view = a_ ?: return
        val browserService = RewardSDK.browserService() ?: return
        browserService.openSchema(
            view.activity,
            SchemaModel.Builder()
                .setUrl(skitInfo.pageData.unlockAllUrl)
                .build()
        )
    }

    private fun openPendantUrl() {
        skitInfo?.pageData?.unlockAllUrl?.let { com.bytedance.ug.sdk.luckycat.impl.browser.e.a.a(it) }
    }

    override fun loadPendants() {
        PendantLoader.load("play_page", object : ListCallback {
            override fun onSuccess(pendants: List<String>) {
                PendantLoader.load(
                    a_?.activity,
                    "drama_feed",
                    pendants,
                    object : PendantRefreshCallback {
                        override fun onPendantsLoaded(
                            pendantList: List<IPendantView>,
                            refreshableList: List<IRefreshable>
                        ) {
                            a_?.updatePendants(pendantList, refreshableList)
                        }
                    }
                )
            }

            override fun onFailure() {
                Logger.d("GetPagePendantRequest onFailed")
            }
        })
    }
    // endregion

    // region Progress
    /**
     * Called on every progress update.
     *
     * Shows the auto-unlock countdown when the episode at the unlock point is within the
     * configured interval of its end, and hides it when the episode changes or playback
     * leaves that interval.
     */
    override fun onProgressChanged(curMs: Long, totalMs: Long, index: Int) {
        val interval = NounSettingsManager.settings.unlockConfig.countdown
        if (NounSettingsManager.settings.unlockConfig.enable) {
            // lastTimestamp holds the previous curMs, so this is true only on the tick that first
            // enters the final interval. With interval 5 and totalMs 60000, moving from 54000 to
            // 55500 shows the tip; the next tick at 4.5 s left does not show it again. The initial
            // -1 lets the first tick pass this part.
            if (currentIndex == index &&
                totalMs - lastTimestamp > interval * 1000 &&
                totalMs - curMs <= interval * 1000
            ) {
                val drama = drama
                // The last episode never gets the auto-unlock tip.
                if (index != (drama?.total ?: 0)) {
                    val unlockIndex = drama?.let { DramaRepository.getUnlockIndex(it, freeCount, unlockLimit) }
                    if (unlockIndex != null && index == unlockIndex) {
                        EventTracker.track("unlock_tips_show")
                        unlockTipShown = true
                        a_?.showCountdown(HeaderType.TypeAutoCountDownAd(interval))
                    }
                }
            }
        }
        // currentIndex still holds the previous index here, so an episode switch always dismisses
        // the countdown and clears the tip flag.
        if (currentIndex == index && totalMs - curMs <= interval * 1000) {
            // still in the same episode
        } else {
            a_?.dismissCountdown()
            unlockTipShown = false
        }
        // These must be written after the checks above, which compare against the previous tick's
        // values.
        this.lastTimestamp = curMs
        this.currentIndex = index
    }
    // endregion

    // region Playback
    /**
     * Preloads the unlock-video reward task once the episode at the unlock point reaches 99%,
     * unless it is the drama's last episode.
     */
    override fun onPlaybackProgress(progress: Int, ms: Long, total: Long, index: Int) {
        val drama = drama ?: return
        val unlockIndex = DramaRepository.getUnlockIndex(drama, freeCount, unlockLimit)
        // This runs on every update at or past 99, not once per episode, so the preload may be
        // requested repeatedly.
        if (index == unlockIndex && progress >= 99 && index != drama.total) {
            if (!BootSettingsManager.spApiConfig.rewardAdPreloadConfig.unlockEnable) return
            // Preload the unlock-video reward task
            a_?.let { v ->
                RewardSDK.goReward(
                    v.activity,
                    SchemaModel.Builder()
                        .setUrl("intent://preload?task_key=unlock_video")
                        .build(),
                    object : IGoRewardCallback() {
                        override fun onSuccess(data: JSONObject?, exposeView: IExposeView?) {
                            super.onSuccess(data, exposeView)
                        }
                        override fun onFail(errorCode: Int, errorMsg: String?) {
                            super.onFail(errorCode, errorMsg)
                        }
                    }
                )
            }
        }
    }
    // endregion

    // region Block
    private val freeCount: Int
        get() = NounSettingsManager.settings.videoConfig.freeVideoCount

    private val unlockLimit: Int
        get() = NounSettingsManager.settings.videoConfig.unlockVideoCount

    /**
     * Always false here; blocking is decided by isNeedBlockForGallery.
     */
    override fun isNeedBlock(index: Int): Boolean = false

    /**
     * Determines if the user needs to see a locked-screen for 画廊模式 (swipe-up gallery).
     *
     * Returns true if there is no drama or if [index] is beyond [unlockedCount].
     */
    override fun isNeedBlockForGallery(index: Int): Boolean {
        NounLogger.d(TAG, "isNeedBlockForGalary")
        drama ?: return true
        // With 5 episodes unlocked, index 5 plays and index 6 is blocked.
        return index > unlockedCount
    }

    /**
     * Starts the reward flow that unlocks [unlockLimit] episodes starting at [index].
     * On success the skit info is reloaded and [callback] is notified; on failure the
     * block is remembered so that it is retried on resume.
     */
    override fun onDramaBlocked(status: Int, index: Int, callback: BlockCallback) {
        NounLogger.d(TAG, "onDramaBlocked")
        a_?.hideGalleryIfVisible()
        // A block counts as auto-unlock when status is 1 or the tip was showing. It is forced off
        // when the setting is off or the in-memory switch was off before this call, so the first
        // block after the switch is off is never auto.
        var isAutoUnlock = status == 1 || unlockTipShown
        if (!NounSettingsManager.settings.unlockConfig.enable ||
            !NounLocalSettings.isInMemorySwitchOn()
        ) {
            isAutoUnlock = false
        }
        NounLocalSettings.setInMemorySwitchOn(true)
        unlockTipShown = false
        // The switch and tip flag are already updated even when this returns early for a missing
        // drama or view.
        val drama = drama ?: return
        val view = a_ ?: return
        // The extra list holds unlockLimit consecutive indexes starting at index. Index 7 with
        // unlockLimit 3 gives [7, 8, 9]; an unlockLimit of 0 or less gives an empty list. The hint
        // texts are URL-encoded so characters such as '&' or spaces cannot split the query.
        RewardSDK.goReward(
            view.activity,
            SchemaModel.Builder()
                .setUrl(
                    "intent://get_reward?task_key=unlock_video&unlock_count=${unlockLimit}" +
                        "&disable_reward=${BootSettingsManager.bootSettings.appConfig.disableReward}" +
                        "&auto_ad=${if (isAutoUnlock) 1 else 0}" +
                        "&auto_ad_title=${URLEncoder.encode(NounSettingsManager.settings.unlockConfig.hintTitle, "UTF-8")}" +
                        "&auto_ad_subtitle=${URLEncoder.encode(NounSettingsManager.settings.unlockConfig.hintSubTitle, "UTF-8")}" +
                        "&extra=${JSONObject().apply {
                            val videoIdList = JSONArray()
                            for (i in 0 until unlockLimit) {
                                videoIdList.put(index + i)
                            }
                            put("skit_info", JSONObject().apply {
                                put("skit_video_id_list", videoIdList)
                                put("skit_id", drama.id)
                            })
                        }}"
                )
                .build(),
            object : IGoRewardCallback() {
                override fun onSuccess(data: JSONObject?, exposeView: IExposeView?) {
                    super.onSuccess(data, exposeView)
                    // Block state is cleared and the callback is notified only after the reload.
                    // This way unlockedCount already reflects the new unlock when the caller is
                    // notified.
                    loadSkitInfo(drama.id) {
                        callback.onUnlocked()
                        blockedIndex = -1
                        blockedStatus = 0
                        blockCallback = null
                    }
                }

                override fun onFail(errorCode: Int, errorMsg: String?) {
                    super.onFail(errorCode, errorMsg)
                    this@DramaDetailPresenter.a_?.dismissDialog()
                    // The failed block is remembered so that onResume (the play button) retries it,
                    // with status 0 so auto-unlock then depends only on the tip flag.
                    blockedIndex = index
                    blockedStatus = 0
                    blockCallback = callback
                    NounLogger.e(TAG, "drama unlock failed, code = $errorCode, message = $errorMsg")
                }
            }
        )
    }
    // endregion

    // region BusSubscriber
    /**
     * Handles unlock events from the bus.
     *
     * Type 6 (unlock all) shows the success dialog when requested and reloads the drama;
     * type 7 (user cancel) is only logged; any other event reloads the drama.
     */
    override fun onBusEvent(event: BusEvent?) {
        if (event is BusEventData) {
            when (event.type) {
                // Unlock all
                6 -> {
                    Log.d(TAG, "onBusEvent: unlock all")
                    // runCatching swallows errors in this branch. The return below leaves
                    // onBusEvent itself, so the drama is not reloaded twice. If the drama is null
                    // or an error is thrown first, execution falls through to the reload at the
                    // end.
                    runCatching {
                        val jsonData = event.data
                        if (jsonData != null && jsonData.optBoolean("is_success_toast_show", false)) {
                            a_?.activity?.let {
                                com.bytedance.ug.sdk.luckycat.impl.dialog.c(it).show()
                            }
                        }
                        drama?.let {
                            onDramaChanged(it)
                            return
                        }
                    }
                }
                // User cancelled
                7 -> {
                    Log.d(TAG, "onBusEvent: user cancel")
                    return
                }
            }
            // Reached for every type except 7, and by type 6 only when its own reload did not run.
            drama?.let { onDramaChanged(it) }
        }
    }
    // endregion
}
