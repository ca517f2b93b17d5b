/*
 * Shows a tip whose text fills a configured title pattern with a count, then rises through its
 * resting place while fading in and out over five seconds. showTips does the whole cycle, and the
 * nested listener logs a show event at the start and stores the end time at the end.
 */
package com.alralin.nounsdk.core.detail.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.NounSettingsManager
import com.alralin.nounsdk.proguard.util.EventTracker
import com.alralin.nounsdk.proguard.util.SpHelper

class PlayerMoneyTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0): FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.noun_detail_money_tips, this, true)
    }

    fun showTips(count: Int) {
        findViewById<TextView>(R.id.title).text = NounSettingsManager.settings.playerMoneyTipsConfig.title.format(count)
        visibility = View.VISIBLE

        // Both animators last 5000 ms, so their keyframes line up about 1667 ms apart: 42, 0, -42
        // and -84 dp with alpha 0, 1, 1 and 0, fully visible while moving from 0 to -42 dp.
        val animator1 = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, UIUtils.dip2Px(42f), UIUtils.dip2Px(0f), UIUtils.dip2Px(-42f), UIUtils.dip2Px(-84f)).setDuration(5000)
        val animator2 = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f, 1f, 0f).setDuration(5000)
        val set = AnimatorSet()
        set.playTogether(animator1, animator2)
        set.addListener(TipsAnimationListener())
        set.start()
    }


    class TipsAnimationListener : android.animation.Animator.AnimatorListener {
        override fun onAnimationStart(animation: android.animation.Animator?) {
            EventTracker.track("player_moneytips_show")
        }

        override fun onAnimationEnd(animation: android.animation.Animator?) {
            // Android also calls onAnimationEnd after a cancel, so lastTipsShowTime is written
            // either way.
            SpHelper.getSp(null).putLong( "lastTipsShowTime", System.currentTimeMillis())
        }

        override fun onAnimationCancel(animation: android.animation.Animator?) {
        }

        override fun onAnimationRepeat(animation: android.animation.Animator?) {
        }
    }
}
