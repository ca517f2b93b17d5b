// Stand-in for the LuckyCat SDK (outside code): its floating pendant of a page (ILuckyCatService.createPendantView),
// a plain view: a red "领红包" badge with the task's progress bars and bottom text, and a tip bubble above it that
// shows for the given time; a click and the window's focus go to the listeners set on it.
package com.bytedance.ug.sdk.luckycat.impl.pendant

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatViewWindowFocusListener

class FloatPendantView(context: Context, private val page: String) : LinearLayout(context), IFloatPendantView {
    val tip = TextView(context).apply {
        setBackgroundColor(Color.rgb(51, 51, 51))
        setTextColor(Color.WHITE)
        setPadding(16, 8, 16, 8)
        visibility = GONE
    }
    private val badge = TextView(context).apply {
        text = "领红包"
        setBackgroundColor(Color.rgb(230, 57, 70))
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        setPadding(16, 16, 16, 16)
    }
    private val progress = bar()
    private val adProgress = bar()
    private val bottomText = TextView(context)
    private val handler = Handler(Looper.getMainLooper())
    private val hideTip = Runnable { tip.visibility = GONE }
    private var focusListener: IFloatViewWindowFocusListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.END
        listOf(tip, badge, progress, adProgress, bottomText).forEach { addView(it) }
    }

    private fun bar() = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

    override fun getPage(): String = page

    override fun setProgress(progress: Float) { this.progress.progress = (progress * 100).toInt() }

    override fun setAdProgress(adProgress: Float) { this.adProgress.progress = (adProgress * 100).toInt() }

    override fun setAdBottomText(text: String?) { bottomText.text = text }

    override fun showTips(text: String?, timeMillis: Long) {
        handler.removeCallbacks(hideTip)
        tip.text = text
        tip.visibility = VISIBLE
        handler.postDelayed(hideTip, timeMillis)
    }

    /** The tip goes at once. */
    fun stopTips() {
        handler.removeCallbacks(hideTip)
        hideTip.run()
    }

    /** The listener hears each click, with the time of the click (ms). */
    override fun setFloatListener(listener: FloatViewClickListener?) {
        setOnClickListener { listener?.onFloatViewClick(true, System.currentTimeMillis().toString()) }
    }

    override fun setWindowFocusChangedListener(listener: IFloatViewWindowFocusListener?) { focusListener = listener }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        focusListener?.onWindowFocusChanged(hasWindowFocus)
    }
}
