/*
 * Shows a tap hint over DramaCenterFragment's wallet pendant. A looping Lottie animation is placed
 * in guideLottieLayout at the wallet's on-screen position. Tapping the animation or the wallet
 * removes it and ends the guide. The guide reports type ONLY_ONCE under the key
 * GuideSp.WITHDRAW_KEY.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.alralin.nounsdk.proguard.guide.Guide
import com.alralin.nounsdk.proguard.guide.GuideEndCallback
import com.alralin.nounsdk.proguard.guide.GuideShowType
import com.alralin.nounsdk.proguard.guide.GuideSp
import com.alralin.nounsdk.proguard.util.ScreenUtils

class GuideTapTask(val fragment: DramaCenterFragment) : Guide() {

    override fun show(activity: Activity, endCallback: GuideEndCallback) {
        val guideRect = Rect()
        val walletRect = Rect()
        // Both rects are in screen coordinates, so their difference gives the wallet's offset
        // inside guideLottieLayout.
        fragment.guideLottieLayout.getGlobalVisibleRect(guideRect)
        fragment.walletContainer.getGlobalVisibleRect(walletRect)
        val targetWidth = walletRect.right - walletRect.left
        val targetHeight = walletRect.bottom - walletRect.top
        // A wallet that is hidden or not yet laid out has an empty visible rect. The guide then
        // ends at once.
        if (targetWidth <= 0 || targetHeight <= 0) {
            endCallback.onGuideEnd(this)
            return
        }
        val context = fragment.context
        val lottieView = LottieAnimationView(context)
        lottieView.setAnimation("guide_tap.json")
        lottieView.imageAssetsFolder = "guide_tap_images"
        lottieView.repeatCount = LottieDrawable.INFINITE
        val layoutParams = FrameLayout.LayoutParams(ScreenUtils.dpToPx(80f), ScreenUtils.dpToPx(80f))
        // Example: a wallet spanning x 900 to 1000 with the guide layout at x 0 gives leftMargin
        // 950, which puts the animation's left edge at the wallet's centre; topMargin lifts it
        // 10dp above the wallet's top.
        layoutParams.leftMargin = (walletRect.left + (targetWidth / 2)) - guideRect.left
        layoutParams.topMargin = (walletRect.top - guideRect.top) - ScreenUtils.dpToPx(10f)
        lottieView.layoutParams = layoutParams
        // Clearing first keeps a single animation even if show runs again.
        fragment.guideLottieLayout.removeAllViews()
        fragment.guideLottieLayout.addView(lottieView)
        lottieView.playAnimation()
        fragment.guideShowing = true

        // Undoes each change made below and only then ends the guide, so the guide manager hears
        // of the end only after a tap.
        val onClick = { view: View ->
            fragment.guideLottieLayout.removeAllViews()
            fragment.walletContainer.setOnClickListener(null)
            fragment.guideShowing = false
            fragment.walletContainer.setIntercept(false)
            endCallback.onGuideEnd(this)
            Unit
        }
        lottieView.setOnClickListener { onClick(it) }
        fragment.walletContainer.setOnClickListener { onClick(it) }
        fragment.walletContainer.setIntercept(true)
    }

    override val key: String
        get() = GuideSp.WITHDRAW_KEY

    override val type: GuideShowType
        get() = GuideShowType.ONLY_ONCE
}
