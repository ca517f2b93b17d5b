// Stand-in for the LuckyCat SDK (outside code): the callbacks and small models of its
// api.callback package that the project's files implement, call or pass on.
package com.bytedance.ug.sdk.luckycat.api.callback

import android.view.View
import android.webkit.WebView
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import org.json.JSONObject

/** The user's balance after a reward: coins and cash (in cents). */
data class CurrentRewardData(val score: Int = 0, val cash: Int = 0)

/** The luckycat SDK's loaded splash ad. */
interface ISplashAd

interface IAuthCallback {
    fun onSuccess(data: JSONObject)
    fun onFailed(errCode: Int, errMsg: String)
}

interface ILoginCallback {
    fun loginSuccess()
    fun loginFailed(errCode: Int, errMsg: String?)
}

/** Result of a reward page or task started by a schema; both answers default to nothing. */
abstract class IGoRewardCallback {
    open fun onSuccess(data: JSONObject?, exposeView: IExposeView?) {}
    open fun onFail(code: Int, msg: String?) {}
}

interface IBannerAdCallback {
    fun onLoadFail(code: Int, msg: String)
}

interface IScreenAdCallback {
    fun onFail(code: Int, msg: String)
}

interface INativeExpressAdCallback {
    fun onAdRendered(view: View, width: Float, height: Float)
    fun onAdRenderError(errCode: Int, errMsg: String?)
    fun onAdLoadError(errCode: Int, errMsg: String?)
    fun onAdClosed()
    fun onAdShow()
    fun onAdClick()
}

/** The page of a bridge call: its webview. */
interface IViewListener {
    val webview: WebView?
}

fun interface IRewardChangeListener {
    fun notifyRewardChange(currentRewardData: CurrentRewardData?)
}

interface ITaskRewardListener {
    fun onTaskReward(taskReward: TaskReward)
}

interface ICommonListenerCallback {
    fun onCommonCall(type: String, data: JSONObject)
}

interface IRequestCommonCallback {
    fun onSuccess(data: JSONObject?)
    fun onFailed(errCode: Int, errMsg: String?)
}

interface ICheckRewardCallback
interface ICpmCallback
interface IGetNoticeInfoCallback
interface IGetRewardOneTimeCallback
