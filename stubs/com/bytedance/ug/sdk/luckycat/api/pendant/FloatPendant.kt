// Stand-in for the LuckyCat SDK (outside code): the floating pendant of a page and its listeners.
package com.bytedance.ug.sdk.luckycat.api.pendant

interface IFloatPendantView {
    fun getPage(): String?
    fun setProgress(progress: Float)
    fun setAdProgress(adProgress: Float)
    fun setAdBottomText(text: String?)
    fun showTips(text: String?, timeMillis: Long)
    fun setFloatListener(listener: FloatViewClickListener?)
    fun setWindowFocusChangedListener(listener: IFloatViewWindowFocusListener?)
}

interface FloatViewClickListener {
    fun onFloatViewClick(isFloatView: Boolean, time: String?)
}

interface IFloatViewWindowFocusListener {
    fun onWindowFocusChanged(hasFocus: Boolean)
}
