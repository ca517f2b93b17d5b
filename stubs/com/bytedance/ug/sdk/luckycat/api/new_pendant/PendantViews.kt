// Stand-in for the LuckyCat SDK (outside code): the kinds of pendant views that the drama screens
// place, their style, and the callback of ILuckyCatService.createPendantView.
package com.bytedance.ug.sdk.luckycat.api.new_pendant

enum class PendantStyle { LIGHT }

interface IRefreshable {
    fun refresh()
}

/** The watch-timer pendant, driven by the player's start, pause and resume. */
interface ITimerPendantView : IPendantView {
    /** False when the countdown does not start (no config, no task left, already running). */
    fun start(): Boolean
    fun pause()
    fun resume()
    fun setDoneOnceCallback(callback: IDoneOnceCallback)

    interface IDoneOnceCallback
}

interface ICashSignInPendantView : IPendantView
interface IWalletPendantView : IPendantView
interface ILevelPendantView : IPendantView

/** Gets the created pendant, or null when none could be made for the config. */
interface IPendantViewCreatedCallback<T> {
    fun onCreated(pendantView: T?)
}
