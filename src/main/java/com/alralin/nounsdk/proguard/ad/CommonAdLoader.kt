/*
 * Starts exciting video ads and native express ads through LuckyCatConfigManager, and ties a video
 * ad to a reward task. Calls go from startExcitingVideoAdWithTask into startExcitingVideoAd, which
 * wraps a RewardVideoFlow in a RewardVideoCallback. The SDK reports to that callback, which
 * forwards show, success and close events to the flow. The flow times each stage from the load
 * start, reports events, requests the reward from RewardApi and informs the AdTaskCallback,
 * calling onRewardEnd once the close and any reward response have both arrived. All flows share
 * the one loadingDialog field, and biz_extra results reach the main thread through mainHandler.
 */
package com.alralin.nounsdk.proguard.ad

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.view.loading.i
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.AppRouter
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.util.EventTracker
import com.alralin.nounsdk.proguard.reward.RewardApi
import com.alralin.nounsdk.proguard.reward.RewardCallback
import com.alralin.nounsdk.proguard.reward.RewardParser
import com.alralin.nounsdk.proguard.reward.RewardRequest
import com.alralin.nounsdk.proguard.parser.RewardCodeParser
import org.json.JSONException
import org.json.JSONObject

object CommonAdLoader {
    /**
     * Bound to the main looper, so BizExtraTask runs on the main thread even when postBizExtra is
     * called from another thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Shared by every flow. It is created only in RewardVideoFlow.onClose while a reward request
     * is still pending, and the reward response dismisses it and sets it back to null.
     */
    private var loadingDialog: i? = null

    /**
     * The callback is wrapped in a RewardVideoCallback that turns SDK events into AdCallback
     * calls, and the extra argument is always passed as null.
     */
    fun startExcitingVideoAd(context: Context, adRequest: ExcitingVideoAdRequest, callback: AdCallback?) {
        Logger.d("CommonAdLoader", "startExcitingVideoAd $adRequest")
        LuckyCatConfigManager.getInstance()
                .loadExcitingVideoAd(context, adRequest.rit, null, adRequest.enterFrom, RewardVideoCallback(callback))
    }

    /**
     * Reports the ad start and the task request event before loading, then records the start time
     * that RewardVideoFlow subtracts from to get the verify, show and reward durations. If
     * extraData is given, that same object later receives the ad's ext keys.
     */
    fun startExcitingVideoAdWithTask(
        context: Context,
        adRequest: ExcitingVideoAdRequest,
        adTaskKey: String,
        bizExtra: Map<String, String>?,
        needRequestReward: Boolean,
        taskCallback: AdTaskCallback? = null,
        updateWallet: Boolean = true,
        extraData: JSONObject? = null
    ) {
        // 广告加载埋点
        AdEventReporter.instance.reportAdStart(adTaskKey, adRequest.rit)
        // 播放时间
        val loadAdTime = SystemClock.elapsedRealtime()
        Logger.d("CommonAdLoader", "startExcitingVideoAd $adRequest $adTaskKey, $bizExtra, $needRequestReward")
        // 任务执行埋点
        reportTaskDoneRequest(adTaskKey)
        // The flow becomes the AdCallback inside RewardVideoCallback, so each SDK event first
        // updates the flow's state and then reaches taskCallback.
        startExcitingVideoAd(
                context,
                adRequest,
                RewardVideoFlow(
                        loadAdTime,
                        adTaskKey,
                        adRequest,
                        taskCallback,
                        needRequestReward,
                        extraData,
                        bizExtra,
                        updateWallet,
                        context
                )
        )
    }

    /**
     * needReward counts the events still pending before onRewardEnd. It starts at 1 for the
     * close, and onSuccess adds 1 when it sends a reward request. The close and each reward
     * response subtract 1. Example: 1 becomes 2 on the request, 1 on the close and 0 on the
     * response, so whichever of the last two arrives later finishes the task.
     */
    class RewardVideoFlow(
            val loadAdTime: Long,
            val adTaskKey: String,
            val adRequest: ExcitingVideoAdRequest,
            val taskCallback: AdTaskCallback?,
            val needRequestReward: Boolean,
            val extraData: JSONObject?,
            val bizExtra: Map<String, String>?,
            val updateWallet: Boolean,
            val context: Context
    ) : AdCallback() {

        /**
         * Set as soon as onSuccess runs. The reward-response paths pass it to onRewardEnd, while
         * the close path passes hasReward instead.
         */
        private var watchAd = false
        private var needReward = 1
        /**
         * Becomes true only on a successful reward response. A failed response leaves it false.
         */
        private var getRewardSuccess = false

        /**
         * The verify report and watchAd happen even when the reward request is skipped. needReward
         * is raised before the request is sent, so a close that arrives before the response cannot
         * end the task early.
         */
        override fun onSuccess(hasCache: Boolean, ext: JSONObject?) {
            val playTime = SystemClock.elapsedRealtime() - loadAdTime
            AdEventReporter.instance.reportAdVerify(adTaskKey, adRequest.rit, playTime)

            taskCallback?.onSuccess(hasCache, ext)
            watchAd = true

            loadingDialog?.show()
            // When the ad is cached and needRequestReward is true, no request is sent and
            // needReward stays at 1, so the close alone triggers onRewardEnd.
            if (hasCache && needRequestReward) {
                return
            }

            needReward++
            val extra = extraData ?: JSONObject()
            if (ext != null) {
                for (key in ext.keys()) {
                    extra.put(key, ext.opt(key))
                }
            }
            val request = RewardRequest(adTaskKey, extra, hasCache, bizExtra)
            // Both the success branch and the failure branch decrement needReward, so either kind
            // of response counts toward ending the task.
            RewardApi.instance.requestReward(
                    request,
                    BizExtraProcessor(),
                    object : RewardCallback<JSONObject> {
                        override fun onSuccess(reward: JSONObject?, rewardData: CurrentRewardData?) {
                            needReward--
                            getRewardSuccess = true
                            Logger.d("CommonAdLoader", "getReward success $reward")
                            // Removes the dialog the close may have created while waiting, and
                            // clears the shared field.
                            loadingDialog?.dismiss()
                            loadingDialog = null
                            // 发奖埋点
                            reportTaskDoneResult(adTaskKey, 0)
                            // 发奖播放时间
                            val rewardTime = SystemClock.elapsedRealtime() - loadAdTime
                            // Code 0 marks success in both the task result and the reward report,
                            // while onFail passes its own errorCode.
                            AdEventReporter.instance.reportAdReward(adTaskKey, adRequest.rit, 0, rewardTime)
                            taskCallback?.onGetRewardSuccess(hasCache, reward)

                            if (updateWallet) {
                                ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
                            }

                            // Finishes here only if the close has already arrived. Otherwise
                            // onClose later brings needReward to 0 and finishes the task.
                            if (needReward <= 0) {
                                taskCallback?.onRewardEnd(watchAd, getRewardSuccess)
                            }
                        }

                        override fun onFail(errorCode: Int, errorMsg: String) {
                            needReward--
                            Logger.d("CommonAdLoader", "getReward fail $errorCode $errorMsg")
                            // 发奖播放时间
                            val rewardTime = SystemClock.elapsedRealtime() - loadAdTime
                            AdEventReporter.instance.reportAdReward(adTaskKey, adRequest.rit, errorCode, rewardTime)
                            loadingDialog?.dismiss()
                            loadingDialog = null

                            // Shows errorMsg on the current top activity.
                            LuckyCatConfigManager.getInstance().showToast(
                                    LuckyCatConfigManager.getInstance().topActivity, errorMsg)

                            reportTaskDoneResult(adTaskKey, errorCode)
                            taskCallback?.onGetRewardFail(hasCache)

                            if (needReward <= 0) {
                                taskCallback?.onRewardEnd(watchAd, getRewardSuccess)
                            }
                        }
                    }
            )
        }

        /**
         * The third reportAdShow argument is 0 here and 1 in onClose, and both calls pass the time
         * since load.
         */
        override fun onShow(hasCache: Boolean) {
            super.onShow(hasCache)
            val showTime = SystemClock.elapsedRealtime() - loadAdTime
            AdEventReporter.instance.reportAdShow(adTaskKey, adRequest.rit, 0, showTime)

            taskCallback?.onShow(hasCache)
        }

        /**
         * RewardVideoCallback's adCallbackRun guard lets this run only once per callback.
         */
        override fun onClose(hasReward: Boolean, ext: JSONObject?, hasShown: Boolean) {
            needReward--

            taskCallback?.onClose(hasReward, ext)

            // A count of 0 here means no request is pending, either because the response already
            // came or because none was sent.
            if (needReward <= 0) {
                taskCallback?.onRewardEnd(hasReward, getRewardSuccess)
            } else { // 有领奖请求未返回
                // A request is still unanswered, so a new waiting dialog replaces any old one and
                // stays until the response dismisses it.
                loadingDialog?.dismiss()
                // 视频onclose时机
                loadingDialog = i("领奖中", context)
                loadingDialog?.show()
            }

            // hasShown is false when the close comes from RewardVideoCallback.onRewardFail, so no
            // close show event is reported in that case.
            if (hasShown) {
                val showTime = SystemClock.elapsedRealtime() - loadAdTime
                AdEventReporter.instance.reportAdShow(adTaskKey, adRequest.rit, 1, showTime)
            }
        }

        /**
         * Passed to RewardApi with each request. It forwards the data to postBizExtra and returns
         * the same object.
         */
        class BizExtraProcessor : RewardParser<JSONObject> {
            override fun processBizExtra(data: JSONObject): JSONObject? {
                postBizExtra(data)
                return data
            }
        }
    }

    // 根据code把biz_extra的处理结果发回主线程
    private class BizExtraTask(val code: Int, val extra: JSONObject?) : Runnable {
        override fun run() {
            if (code != 0) {
                AppRouter.getInstance().sendResult(code, extra)
            } else {
                AppRouter.getInstance().sendError(90002, "data empty");
            }
        }
    }

    /**
     * Parses a code with RewardCodeParser and reads biz_extra as nested JSON. A missing field
     * gives an empty string and leaves extra null, and malformed JSON is swallowed with the same
     * result. The task then runs on the main thread.
     */
    fun postBizExtra(data: JSONObject) {
        val code: Int = RewardCodeParser.parseCode(data)
        val bizExtra: String? = data.optString("biz_extra")
        var extra: JSONObject? = null
        try {
            if (!TextUtils.isEmpty(bizExtra)) {
                extra = JSONObject(bizExtra)
            }
        } catch (_: JSONException) {
        }

        mainHandler.post(BizExtraTask(code, extra));
    }

    /**
     * Both fields are passed straight to LuckyCatConfigManager.loadExcitingVideoAd, and rit also
     * tags every AdEventReporter call in RewardVideoFlow.
     */
    data class ExcitingVideoAdRequest(
            val rit: String,
            val enterFrom: String
    )

    /**
     * Logged once per startExcitingVideoAdWithTask before the ad loads. reportTaskDoneResult logs
     * the matching outcome.
     */
    private fun reportTaskDoneRequest(taskName: String) {
        EventTracker.onEvent("inspire_ad_task_done_request", "task_name" to taskName)
    }

    fun reportTaskDoneResult(taskName: String, errorCode: Int) {
        EventTracker.onEvent("inspire_ad_task_done_result", "task_name" to taskName, "code" to errorCode)
    }

    /**
     * Skips the AdCallback wrapping, so the caller's IRewardVideoAdCallback receives the SDK
     * events directly.
     */
    fun loadRewardVideoAd(context: Context, adRit: String, extra: JSONObject?, callback: IRewardVideoAdCallback?) {
        LuckyCatConfigManager.getInstance().loadExcitingVideoAdByRit(context, adRit, extra, callback)
    }

    /**
     * A reward success becomes onSuccess with hasCache false. Whichever of onClose or onRewardFail
     * comes first becomes a single onClose that carries whether a reward arrived and its ext.
     */
    class RewardVideoCallback(private val adCallback: AdCallback?) : IRewardVideoAdCallback {
        /**
         * Makes sure the two close paths forward onClose only once.
         */
        private var adCallbackRun: Boolean = false


        /**
         * Read by both close paths to report whether a reward arrived, and by onRewardFail to
         * suppress the failure toast.
         */
        @Volatile
        private var rewardSuccess = false
        private var extra: JSONObject? = null

        override fun onLoadSuccess(hitCache: Boolean, videoCached: Boolean) {
        }

        override fun onShow() {
            adCallback?.onShow(false)
        }

        override fun onClickBar(isAgainAd: Boolean) {
        }

        override fun onVideoComplete(isAgainAd: Boolean) {

        }

        override fun onSkip(isAgainAd: Boolean) {
        }

        override fun onClose(isAgainAd: Boolean) {
            if (!adCallbackRun) {
                adCallbackRun = true
                adCallback?.onClose(rewardSuccess, extra, true)
            }
        }

        override fun onRewardSuccess(ext: JSONObject?, isAgainAd: Boolean) {
            // Stores ext before forwarding it, so a later close passes the same object.
            rewardSuccess = true
            extra = ext
            adCallback?.onSuccess(false, extra)
        }

        /**
         * Forwards a close with hasShown false if none was sent yet. The toast appears only when
         * no reward was received, so a failure after a reward success shows nothing.
         */
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            Logger.d("CommonAdLoader", "onRewardFail $errorCode $errorMsg $sdkErrorCode ")
            if (!adCallbackRun) {
                adCallbackRun = true
                adCallback?.onClose(rewardSuccess, extra, false)
            }

            if (!rewardSuccess) {
                LuckyCatConfigManager.getInstance()
                        .showToast(LuckyCatConfigManager.getInstance().appContext, "播放失败，请稍后重试")
            }
        }

    }
    /**
     * 广告请求结构
     */
    data class NativeExpressAdRequest(
        val rit: String,
        val width: Int,
        val height: Int,
        val enterFrom: String
    )
    /**
     * 开始请求信息流广告
     */
    fun startNativeExpressAd(context: Activity, adRequest: NativeExpressAdRequest, callback: NativeAdListener) {
        Logger.d("CommonAdLoader", "startNativeExpressAd: startNativeExpressAd")
        /**
         * If adConfig is null, nothing loads and the listener is never called.
         */
        val config = LuckyCatConfigManager.getInstance().adConfig
        config?.startNativeExpressAd(
            context,
            adRequest.rit,
            adRequest.width,
            adRequest.height,
            NativeAdRenderCallback(callback)
        )
    }

    /**
     *  信息流广告回调，把渲染和关闭事件转给监听者
     */
    class NativeAdRenderCallback(private val listener: NativeAdListener) : INativeExpressAdCallback {
        override fun onAdRendered(view: View, width: Float, height: Float) {
            Logger.d("CommonAdLoader", "onAdRendered: Rendered success, width = $width, height = $height")
            listener.onRendered(view, width, height)
        }

        /**
         * NativeAdListener has no error method, so render and load errors are only logged.
         */
        override fun onAdRenderError(errCode: Int, errMsg: String?) {
            Logger.d("CommonAdLoader", "onAdRenderError: code = $errCode , msg = $errMsg")
        }

        override fun onAdLoadError(errCode: Int, errMsg: String?) {
            Logger.d("CommonAdLoader", "onAdLoadError: code = $errCode , msg = $errMsg")
        }

        /**
         * Only rendering and closing reach the listener, while show and click events are only
         * logged.
         */
        override fun onAdClosed() {
            listener.onClosed()
            Logger.d("CommonAdLoader", "onAdClosed")
        }

        override fun onAdShow() {
            Logger.d("CommonAdLoader", "onAdShow")
        }

        override fun onAdClick() {
            Logger.d("CommonAdLoader", "onAdClick")
        }
    }
}
