/*
 * Adds a full-screen overlay to the ad activity's content frame when each carousel ad is ready,
 * and removes it when the carousel ends. The overlay's close hint is shown only for ads that are
 * not closeable, and onCarouselStart hides it on the view still held. The close button forwards to
 * controller.customClose for the current index. The background image has a click listener with an
 * empty body, which makes it clickable, so it takes the taps that would otherwise reach the views
 * beneath.
 */
package com.alralin.nounsdk.proguard.bidding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.ICarouselController
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.adevents.CarouselAdListener

class CloseViewController : CarouselAdListener {
    private var container: FrameLayout? = null
    var closeView: View? = null

    override fun onCarouselStart() {
        val closeBtn = closeView?.findViewById<ImageView>(R.id.close_hint)
        closeBtn?.visibility = View.GONE
    }

    override fun onCarouselAdReady(ad: IAd, index: Int, closeable: Boolean, controller: ICarouselController) {
        // With no activity, nothing is inflated and the fields keep their previous values.
        val nowActivity = ad.activity ?: return
        // The cast throws ClassCastException if the content view is not a FrameLayout.
        container = nowActivity.window.findViewById<View>(android.R.id.content) as FrameLayout
        closeView = LayoutInflater.from(nowActivity)
            .inflate(R.layout.noun_custom_close_view, null, false)
        closeView?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The hint is hidden by default only through onCarouselStart; here it is turned visible
        // when the ad cannot be closed.
        if (!closeable) {
            val closeBtn = closeView?.findViewById<ImageView>(R.id.close_hint)
            closeBtn?.visibility = View.VISIBLE
        }
        val closeBg = closeView?.findViewById<ImageView>(R.id.close_bg)
        closeBg?.setOnClickListener { v ->
            onCloseBackgroundClick(v)
        }
        val closeBtn = closeView?.findViewById<ImageView>(R.id.close_btn_iv)
        closeBtn?.setOnClickListener { v ->
            onCloseButtonClick(controller, index, v)
        }
        container?.addView(closeView)
    }

    /**
     * This removes only the overlay currently held in closeView, then clears both fields so later
     * calls to it do nothing.
     */
    override fun onCarouselEnd() {
        container?.removeView(closeView)
        closeView = null
        container = null
    }

    private fun onCloseButtonClick(controller: ICarouselController, index: Int, view: View) {
        controller.customClose(index)
    }

    /**
     * must nothing todo
     */
    private fun onCloseBackgroundClick(view: View) {}
}
