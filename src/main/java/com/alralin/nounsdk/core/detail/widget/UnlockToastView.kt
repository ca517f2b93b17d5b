/*
 * Shows a top toast for one HeaderType at a time, sliding and fading it in and out over 200 ms.
 * show either displays a type at once or, when a toast is already up, stores it in queuedType and
 * starts the exit. The exit's end callback clears the state and shows whatever is queued, so only
 * the newest request waiting during an exit is displayed. Each type posts its own auto-hide
 * through hideRunnable on the main looper. show and dismiss remove any pending hide first.
 */
package com.alralin.nounsdk.core.detail.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.NounLocalSettings
import com.alralin.nounsdk.proguard.util.EventTracker
import com.alralin.nounsdk.proguard.util.ScreenUtils

class UnlockToastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0): FrameLayout(context, attrs) {
    /**
     * Posts hideRunnable after each type's display time; removeCallbacks on it cancels a pending
     * auto-hide.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        LayoutInflater.from(context).inflate(R.layout.noun_detail_top_toast, this, true)
    }

    private var currentType: HeaderType? = null  // 当前显示的类型
    private var queuedType: HeaderType? = null // 等待显示的类型， 只有有一个等待显示的类型时， 当前只拿最新的一个 等待显示的类型
    private var dismissing = false // UI 是否处于隐藏中
    private var shown = false // UI 是否处于显示中

    /**
     * Example: show(A), then show(B) and show(C) while A is up. A exits once, C overwrites B in
     * the queue, and C is shown next.
     */
    fun show(type: HeaderType) {
        // Stops the old toast's timer so it can't fire later and cut the queued toast short.
        mainHandler.removeCallbacks(hideRunnable)
        if (currentType != null) {
            // 先退出当前展示，隐藏结束后再显示等待的类型
            queuedType = type
            if (!dismissing) {
                animateOut()
            }
        } else {
            currentType = type
            showCurrent()
        }
    }

    /**
     * Leaves queuedType untouched, so a queued type still appears after this exit ends.
     */
    fun dismiss() {
        mainHandler.removeCallbacks(hideRunnable)
        if (currentType != null && !dismissing) {
            animateOut()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showCurrent() {
        // The first four types use the single-line layout and hide after 2000 ms. The two
        // countdown types switch to the countdown layout with a cancel button.
        when (val type = currentType) {
            is HeaderType.TypeUnlocked -> {
                findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = View.GONE
                findViewById<TextView>(R.id.noun_tv_unlock).text = "解锁成功"
                mainHandler.postDelayed(hideRunnable, 2000)
            }
            is HeaderType.TypeConsume -> {
                findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = View.GONE
                findViewById<TextView>(R.id.noun_tv_unlock).text = "看点-${type.price}"
                mainHandler.postDelayed(hideRunnable, 2000)
            }
            is HeaderType.TypeAutoConsume -> {
                findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = View.GONE
                findViewById<TextView>(R.id.noun_tv_unlock).text = "自动解锁 看点-${type.price}"
                mainHandler.postDelayed(hideRunnable, 2000)
            }
            is HeaderType.TypeVipFree -> {
                findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = View.GONE
                findViewById<TextView>(R.id.noun_tv_unlock).text = "会员免费解锁"
                mainHandler.postDelayed(hideRunnable, 2000)
            }
            is HeaderType.TypeAutoCountDownAd -> {
                findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = View.VISIBLE
                // The cancel button turns the in-memory switch off, drops the pending hide and
                // exits at once instead of waiting out the countdown.
                findViewById<TextView>(R.id.noun_tv_detail_top_cancel).setOnClickListener {
                    EventTracker.track("unlock_tips_click")
                    NounLocalSettings.setInMemorySwitchOn(false)
                    mainHandler.removeCallbacks(hideRunnable)
                    animateOut()
                }
                findViewById<TextView>(R.id.noun_tv_detail_top_count_down).visibility = View.GONE
                findViewById<TextView>(R.id.noun_tv_detail_top_price).text = "看广告解锁"
                findViewById<TextView>(R.id.noun_tv_detail_top_hint).text = "即将自动解锁下一集 "
                // countdown is in seconds. The Long multiplier keeps the product from overflowing
                // Int, e.g. 3 becomes 3000 ms.
                mainHandler.postDelayed(hideRunnable, type.countdown * 1000L)
            }
            is HeaderType.TypeAutoCountDown -> {
                findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = View.VISIBLE
                // The cancel button here turns off auto-unlock consumption rather than the
                // in-memory switch.
                findViewById<TextView>(R.id.noun_tv_detail_top_cancel).setOnClickListener {
                    EventTracker.track("vc_unlock_toast_click")
                    NounLocalSettings.setAutoUnlockConsume(false)
                    mainHandler.removeCallbacks(hideRunnable)
                    animateOut()
                }
                findViewById<TextView>(R.id.noun_tv_detail_top_price).text = "看点-${type.price}"
                // The label is fixed text that matches the fixed 5000 ms hide below; nothing
                // updates it each second.
                findViewById<TextView>(R.id.noun_tv_detail_top_count_down).text = "5s"
                findViewById<TextView>(R.id.noun_tv_detail_top_hint).text = "后自动解锁下一集 "
                findViewById<TextView>(R.id.noun_tv_detail_top_count_down).visibility = View.VISIBLE
                mainHandler.postDelayed(hideRunnable, 5000)
            }
            // A null type changes no views but still sets shown and runs the entry animation.
            null -> {
            }
        }
        // Set when the entry starts, not when it ends, so animateOut may already run during the
        // 200 ms entry.
        shown = true
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = LinearInterpolator()
        animator.duration = 200
        animator.addUpdateListener {
            val value: Float = it.animatedValue as Float
            findViewById<FrameLayout>(R.id.noun_fl_container).apply {
                // Entry moves from -30 dp to 0 as alpha goes from 0 to 1. At value 0.5 the toast
                // sits at -15 dp and is half transparent.
                translationY = ScreenUtils.dip2Px(-30f * (1 - value)).toFloat()
                alpha = value
            }
        }
        animator.start()
    }

    /**
     * These guards allow only one exit at a time and ignore calls made before an entry has started
     * or after the state is cleared.
     */
    private fun animateOut() {
        if (dismissing) return
        if (!shown) return
        if (currentType == null) return
        dismissing = true
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = LinearInterpolator()
        animator.duration = 200
        animator.addUpdateListener {
            val value: Float = it.animatedValue as Float
            findViewById<FrameLayout>(R.id.noun_fl_container).apply {
                // Mirrors the entry, moving from 0 to -30 dp while alpha falls from 1 to 0.
                translationY = ScreenUtils.dip2Px(-30f * value).toFloat()
                alpha = 1 - value
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // do nothing
            }

            // Resets every flag before the queued type is shown, because showCurrent reads
            // currentType and animateOut needs dismissing false to run again.
            override fun onAnimationEnd(animation: Animator?) {
                dismissing = false
                shown = false
                currentType = null
                if (queuedType != null) {
                    currentType = queuedType
                    queuedType = null
                    showCurrent()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                // do nothing
            }

            override fun onAnimationRepeat(animation: Animator?) {
                // do nothing
            }
        })
        animator.start()
    }

    /**
     * The auto-hide goes through animateOut, so its guards and the queue hand-off apply to timed
     * hides too.
     */
    private val hideRunnable: Runnable = Runnable {
        animateOut()
    }
}
