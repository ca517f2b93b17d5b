/*
 * Hosts a short-drama feed built from DJXSdk as a child fragment and keeps reward pendants in step
 * with its playback. createDrawWidget builds the draw parameters, stores the widget in dpWidget
 * and puts its fragment into the feed container. Visibility, hidden, resume and pause changes are
 * passed on to that child fragment by hand. The draw listener sets startPending and starts,
 * resumes or pauses the timer pendant, while showPendants places pendant views and starts the
 * timer at once if playback is already under way. Teenager-mode events from the EventBus remove or
 * rebuild the widget, and buffer progress posts an ad preload condition event.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.core.business.base.d
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.base.DramaReporter
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.AdStatusEvent as AdPreloadConditionEvent
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.BusSubscriber
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.event.TeenagerModeEvent
import com.alralin.nounsdk.proguard.util.ScreenUtils

class DramaFeedFragment : d<FeedPresenter>(), FeedContract.FeedViewContract, BusSubscriber {

    private val feedTag = "drama_feed"

    private var dpWidget: IDJXWidget? = null

    private var userVisible: Boolean = false

    private val pendantRefreshables = ArrayList<IRefreshable>()

    override fun onPendantEvent(event: BusEvent?) {
        // Events that arrive before any widget exists are dropped, and only TeenagerModeEvent is
        // acted on.
        val widget = dpWidget ?: return
        if (event is TeenagerModeEvent) {
            widget.refresh()
            // Enabling removes the widget fragment but keeps dpWidget set; disabling builds a
            // whole new widget, which replaces whatever the container holds.
            if (event.isEnabled()) {
                val tx = k.childFragmentManager.beginTransaction()
                tx.remove(widget.fragment).commit()
            } else {
                createDrawWidget()
            }
        }
    }

    override fun a(savedInstanceState: Bundle?) {
        EventBus.get().register(this)
    }

    private fun createDrawWidget() {
        val detailConfig = DJXDramaDetailConfig.obtain(
            DJXDramaUnlockAdMode.MODE_SPECIFIC,
            Int.MAX_VALUE,
            DramaUnlockListener()
        )
        // The feed shows only dramas from the recommend channel and hides the channel name, like,
        // favor and close buttons. Each drama entry is reported with the source "feed".
        val params = DJXWidgetDrawParams.obtain()
            .adOffset(0)
            .drawContentType(DJXWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA)
            .drawChannelType(DJXWidgetDrawParams.DRAW_CHANNEL_TYPE_RECOMMEND)
            .hideChannelName(true)
            .hideDramaInfo(false)
            .hideDramaEnter(false)
            .hideLikeButton(true)
            .hideFavorButton(true)
            .dramaFree(1)
            .topDramaId(-1)
            .detailConfig(detailConfig)
            .hideClose(true, null)
            .listener(drawListener)
            .setEnterDelegate { _, drama, _ -> DramaReporter.reportDramaEnter(drama, "feed") }

        val widget = DJXSdk.factory().createDraw(params)
        dpWidget = widget
        // Copies the stored visibility so that a widget built later starts in the right state;
        // without this, the new child would keep Fragment's default hint of true even while the
        // feed is hidden.
        widget.fragment.userVisibleHint = userVisible

        // Uses replace rather than add, so a widget rebuilt after teenager mode is turned off
        // takes the place of the earlier fragment.
        val tx = k.childFragmentManager.beginTransaction()
        tx.replace(R.id.noun_drama_feed_container, widget.fragment).commit()
    }

    override fun a(view: View?) {
        createDrawWidget()
    }

    override fun b() {
        super.b()
        a.loadFeedPendants()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Stored first so that createDrawWidget can apply it to a widget that does not exist yet.
        userVisible = isVisibleToUser
        super.setUserVisibleHint(isVisibleToUser)
        // 向子级 fragment 派发 visible
        dpWidget?.fragment?.userVisibleHint = isVisibleToUser

        // Any throwable raised while reaching the window is swallowed, so the keep-screen-on
        // change is best effort and never stops the visibility update.
        try {
            // 屏幕常亮
            if (isVisibleToUser) {
                m().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                m().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } catch (throwable: Throwable) {
        }
    }

    /**
     * The child fragment does not get these calls on its own here, so hidden, resume and pause are
     * each passed on by hand.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        dpWidget?.fragment?.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        dpWidget?.fragment?.onResume()
    }

    override fun onPause() {
        super.onPause()
        dpWidget?.fragment?.onPause()
    }

    override fun a(): FeedPresenter {
        return FeedPresenter()
    }

    override fun j(): Int {
        return R.layout.noun_frag_drama_feed
    }

    override fun showPendants(
        pendantList: List<IPendantView>,
        refreshablePendants: List<IRefreshable>
    ) {
        var hasPendant = false
        // When pendantStyleUpdateEnable is set, ordinary pendants get an 18.3 dp top margin and
        // the container is later scaled to 0.82; otherwise the margin is 15 dp and there is no
        // scaling.
        val topMargin = if (BootSettingsManager.spApiConfig.pendantConfig.pendantStyleUpdateEnable) 18.3f else 15f

        pendantRefreshables.addAll(refreshablePendants)

        for (pendantView in pendantList) {

            // 特殊处理 Wallet 和 Level 挂件，因为它们需要放在特定的容器里
            if (pendantView is IWalletPendantView) {
                val container = a(R.id.fl_reward_pendant_wallet_container) as FrameLayout? ?: continue
                container.removeAllViews()
                container.addView(pendantView.view)
                continue
            }
            if (pendantView is ILevelPendantView) {
                val container = a(R.id.fl_reward_pendant_level_container) as FrameLayout? ?: continue
                container.removeAllViews()
                container.addView(pendantView.view)
                continue
            }

            // 普通挂件（如 TimerPendant）添加到主容器
            val container = a(R.id.noun_reward_pendant_container) as LinearLayout? ?: continue
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.setMargins(0, ScreenUtils.dpToPx(topMargin), 0, 0)
            container.addView(pendantView.view, lp)

            // If the list holds more than one timer pendant, the last one is kept.
            if (pendantView is ITimerPendantView) {
                timerPendant = pendantView
            }
            hasPendant = true

            // Covers the case where playback began before the pendants arrived: the play or
            // continue callback found no timer, so the timer is started here instead.
            val currentTimer = timerPendant
            if (currentTimer != null && startPending) {
                currentTimer.start()
                timerStarted = true
            }
        }

        // The main container is shown only when at least one ordinary pendant was added; wallet or
        // level pendants alone leave it as it is.
        if (hasPendant) {
            val container = a(R.id.noun_reward_pendant_container) as LinearLayout?
            if (container != null) {
                if (BootSettingsManager.spApiConfig.pendantConfig.pendantStyleUpdateEnable) {
                    container.scaleX = 0.82f
                    container.scaleY = 0.82f
                }
                container.visibility = View.VISIBLE
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Matches the register call in the savedInstanceState override.
        EventBus.get().unregister(this)
    }

    /**
     * Play and continue set startPending; the first time a timer exists they start it, and after
     * that they only resume it. Pause, completion and over clear startPending and pause the timer.
     */
    private val drawListener = object : IDJXDrawListener() {
        override fun onDJXVideoCompletion(data: Map<String, Any>?) {
            super.onDJXVideoCompletion(data)
            setStartPending(false)
            timerPendant?.pause()
        }

        override fun onDJXVideoContinue(data: Map<String, Any>?) {
            super.onDJXVideoContinue(data)
            setStartPending(true)
            if (!timerStarted) {
                timerPendant?.let {
                    it.start()
                    timerStarted = true
                }
            } else {
                timerPendant?.resume()
            }
        }

        override fun onDJXVideoPause(data: Map<String, Any>?) {
            super.onDJXVideoPause(data)
            setStartPending(false)
            timerPendant?.pause()
        }

        override fun onDJXVideoPlay(data: Map<String, Any>?) {
            super.onDJXVideoPlay(data)
            setStartPending(true)
            if (!timerStarted) {
                timerPendant?.let {
                    it.start()
                    timerStarted = true
                }
            } else {
                timerPendant?.resume()
            }
        }

        override fun onDJXVideoOver(data: Map<String, Any>?) {
            super.onDJXVideoOver(data)
            setStartPending(false)
            timerPendant?.pause()
        }

        override fun onDJXVideoBufferChange(
            buffer: Int,
            current: Long,
            total: Long,
            data: Map<String, Any>?
        ) {
            super.onDJXVideoBufferChange(buffer, current, total, data)
            // Gives how far the buffered point lies ahead of playback, in the same units as
            // current and total. With total 60000 and buffer 50, the buffered point is 30000; at
            // current 15000 the gap is 15000, which is at least 10000, so true is posted. At
            // current 25000 the gap is 5000, so false is posted unless buffer is 100.
            val delta = total * (buffer / 100f) - current
            if (delta >= 10 * 1000f || buffer >= 100) {
                AdPreloadConditionEvent(true).post()
                NounLogger.d("NounDramaFeedFragment", "AdPreloadConditionEvent true")
            } else {
                AdPreloadConditionEvent(false).post()
                NounLogger.d("NounDramaFeedFragment", "AdPreloadConditionEvent false")
            }

        }
    }

    private fun setStartPending(value: Boolean) {
        startPending = value
    }

    /**
     * startPending records that playback is running, so a timer pendant that arrives later can
     * start at once. timerStarted tells a first start apart from a resume.
     */
    private var startPending: Boolean = false
    private var timerPendant: ITimerPendantView? = null
    private var timerStarted: Boolean = false

    companion object

    private class DramaUnlockListener : IDJXDramaUnlockListener {

        override fun showCustomAd(drama: DJXDrama, callback: IDJXDramaUnlockListener.CustomAdCallback) {
            super.showCustomAd(drama, callback)
        }

        override fun unlockFlowStart(
            drama: DJXDrama,
            callback: IDJXDramaUnlockListener.UnlockCallback,
            extra: Map<String, kotlin.Any>?
        ) {

        }

        override fun unlockFlowEnd(
            drama: DJXDrama,
            errCode: IDJXDramaUnlockListener.UnlockErrorStatus?,
            extra: Map<String, kotlin.Any>?
        ) {

        }
    }
}
