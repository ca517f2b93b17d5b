package com.alralin.nounsdk.ad

import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback
import com.ss.union.game.sdk.ad.LGAdStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 7: a native express ad as the reward SDK asks its ad config for one: loaded, rendered as a view, shown, closed. */
@RunWith(RobolectricTestRunner::class)
class NativeExpressAdTest {
    private val t = AdTestHost()
    private val seen = mutableListOf<String>()
    private var view: View? = null

    private val callback = object : INativeExpressAdCallback {
        override fun onAdRendered(view: View, width: Float, height: Float) {
            seen += "rendered ${width.toInt()}"
            this@NativeExpressAdTest.view = view
        }
        override fun onAdRenderError(errCode: Int, errMsg: String?) { seen += "render error $errCode" }
        override fun onAdLoadError(errCode: Int, errMsg: String?) { seen += "load error $errCode" }
        override fun onAdClosed() { seen += "closed" }
        override fun onAdShow() { seen += "show" }
        override fun onAdClick() { seen += "click" }
    }

    @After
    fun stop() = t.stop()

    /** The user closes the ad with its close word (the stand-in's view: title, close word). */
    private fun closeShownAd() = ((view as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1).performClick()

    @Test
    fun nativeExpressAdRendersAViewThatShowsAndReportsItsClose() {
        val host = t.start()
        val rit = "native${t.screenRit}"
        LuckyCatConfigManager.getInstance().adConfig!!.startNativeExpressAd(host, rit, 600, 0, callback)
        t.run(500)
        assertEquals(listOf("rendered 600"), seen)
        host.findViewById<ViewGroup>(android.R.id.content).addView(view)
        t.run(500)
        // the next ad is preloaded while this one shows; closing this one leaves that one in the cache
        LuckyCatConfigManager.getInstance().preloadSizedAd(host, rit, 600, 0)
        t.run(500)
        closeShownAd()
        assertEquals(listOf("rendered 600", "show", "closed"), seen)
        LuckyCatConfigManager.getInstance().adConfig!!.startNativeExpressAd(host, rit, 600, 0, callback)
        t.run(500)
        assertEquals(listOf(rit, rit), LGAdStandIn.loads)
        assertEquals("rendered 600", seen.last())
        // a render that fails, and a load that fails
        LGAdStandIn.nativeAd.renderFails = true
        LuckyCatConfigManager.getInstance().adConfig!!.startNativeExpressAd(host, rit, 600, 0, callback)
        t.run(500)
        LGAdStandIn.nativeAd.loadErrorCode = 40000
        LuckyCatConfigManager.getInstance().adConfig!!.startNativeExpressAd(host, rit, 600, 0, callback)
        t.run(500)
        assertEquals(listOf("render error ${LGAdStandIn.CODE_RENDER_FAIL}", "load error 40000"), seen.takeLast(2))
    }
}
