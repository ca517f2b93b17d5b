// Stand-in for the short-drama content SDK (outside code), its older "dp" facade (com.bytedance.sdk.dp): the same stand-in
// as com.bytedance.sdk.djx behind the names that the reward parts call. It is ready once DJXSdk has
// started; its draw widget is the djx draw feed (DJXPlayerWidget) with a close button, no listener
// callbacks (its listeners have none) and no ads.
package com.bytedance.sdk.dp

import android.support.v4.app.Fragment
import android.view.View
import com.bytedance.sdk.djx.DJXPlayerWidget
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams

object DPSdk {
    @JvmStatic
    fun isInitSuccess(): Boolean = DJXSdk.isStartSuccess()

    @JvmStatic
    fun getVersion(): String = "4.3.0.0"

    @JvmStatic
    fun factory(): Factory = Factory

    object Factory {
        fun createDraw(params: DPWidgetDrawParams): IDPWidget =
            DJXPlayerWidget.draw(DJXWidgetDrawParams.obtain().hideClose(params.hideClose, params.closeListener))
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

abstract class IDPLuckListener

object DPLuck {
    /** The reward SDK has started; this stand-in places none of its pendants itself, so nothing follows. */
    @JvmStatic
    fun invokeLuckyCatInitCallback(success: Boolean) {
    }

    interface Callback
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
