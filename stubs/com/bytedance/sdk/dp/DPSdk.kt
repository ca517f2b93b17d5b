// Stand-in for the short-drama content SDK (outside code), its older "dp" facade (com.bytedance.sdk.dp): the same stand-in
// as com.bytedance.sdk.djx behind the names that the reward parts call. It is ready once DJXSdk has
// started; its draw widget is the djx draw feed (DJXPlayerWidget) with a close button, no ads and no
// draw-listener callbacks (its listeners have none). The feed is DPLuck's video scene: once the reward
// SDK has started, a playing video puts the reward SDK's pendant on the feed and sends the scene's message.
package com.bytedance.sdk.dp

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.DJXPlayerWidget
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams

object DPSdk {
    @JvmStatic
    fun isInitSuccess(): Boolean = DJXSdk.isStartSuccess()

    @JvmStatic
    fun getVersion(): String = "4.3.0.0"

    @JvmStatic
    fun factory(): Factory = Factory

    object Factory {
        fun createDraw(params: DPWidgetDrawParams): IDPWidget {
            lateinit var widget: DJXPlayerWidget
            widget = DJXPlayerWidget.draw(DJXWidgetDrawParams.obtain().hideClose(params.hideClose, params.closeListener)
                .listener(object : IDJXDrawListener() {
                    override fun onDJXVideoPlay(map: Map<String, Any>?) = DPLuck.onScenePlay(DPLuck.SCENE_VIDEO, widget)
                }))
            return widget
        }
    }
}

/** Channel, follow button, channel name and ads don't exist in this stand-in: those setters change nothing. */
class DPWidgetDrawParams private constructor() {
    internal var hideClose = false
    internal var closeListener: View.OnClickListener? = null

    fun adOffset(offset: Int) = this
    fun drawContentType(type: Int) = this
    fun drawChannelType(type: Int) = this
    fun hideFollow(hide: Boolean) = this
    fun hideChannelName(hide: Boolean) = this
    fun listener(listener: IDPDrawListener?) = this
    fun adListener(listener: IDPAdListener?) = this

    /** A null listener closes the activity. */
    fun hideClose(hide: Boolean, listener: View.OnClickListener?) = apply { hideClose = hide; closeListener = listener }

    companion object {
        @JvmStatic
        fun obtain() = DPWidgetDrawParams()
    }
}

interface IDPWidget {
    fun getFragment(): Fragment

    fun canBackPress(): Boolean

    /** Reloads the feed from its first drama. */
    fun backRefresh()

    fun destroy()
}

abstract class IDPDrawListener

abstract class IDPAdListener

/** The reward SDK's side of the content SDK's scenes: it makes the pendant that a scene's page shows. */
abstract class IDPLuckListener {
    /** The pendant of [scene] on a page that lives as long as [owner]; null: none. */
    open fun createPendant(context: Context, scene: Int, owner: LifecycleOwner): View? = null
}

object DPLuck {
    /** The draw feed's scene. */
    const val SCENE_VIDEO = 1011
    private const val PENDANT = "dp_luck_pendant"

    @Volatile private var listener: IDPLuckListener? = null
    @Volatile private var callback: Callback? = null
    @Volatile private var luckyCatReady = false

    /** The reward SDK's pendant listener and message callback (its dp start injects them). */
    @JvmStatic
    fun setLuckListener(listener: IDPLuckListener?, callback: Callback?) {
        this.listener = listener
        this.callback = callback
    }

    /** The reward SDK has started: its pendants show from now on (none when it failed). */
    @JvmStatic
    fun invokeLuckyCatInitCallback(success: Boolean) {
        luckyCatReady = success
    }

    /** A video of [scene] plays in [page]: the page gets the scene's pendant once, the callback the scene's message. */
    internal fun onScenePlay(scene: Int, page: Fragment) {
        val root = page.view as? ViewGroup
        if (!luckyCatReady || root == null) return
        if (root.findViewWithTag<View>(PENDANT) == null) {
            listener?.createPendant(page.requireContext(), scene, page)?.let { it.tag = PENDANT; root.addView(it) }
        }
        callback?.handleMsg(scene)
    }

    /** Where the scenes' messages go; [what] is the scene. */
    interface Callback {
        fun handleMsg(what: Int)
    }
}

object DPDebugTools {
    /** Print the content SDK's own logs (DJXDramaLog) to logcat too. */
    @JvmField
    var sApplogPrint = false

    @JvmStatic
    fun setApplogPrint(print: Boolean) {
        sApplogPrint = print
    }
}
