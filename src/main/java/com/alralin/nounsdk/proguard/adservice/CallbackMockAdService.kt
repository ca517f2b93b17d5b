/*
 * Implements AdLoader without showing any ad: each load call posts fixed, delayed Runnables to a
 * main-thread Handler, and these fire the given callback in a scripted order. The context,
 * request, task key, extras and reward flag are ignored. For a plain request, onShow(false) fires
 * at 200 ms and then onResult(true) at 500 ms. For a task request, onShow(false) fires at 200 ms,
 * onData(false, empty JSON) at 300 ms and onResult(true) at 500 ms. A null callback turns every
 * task into a no-op.
 */
package com.alralin.nounsdk.proguard.adservice

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.ad.AdCallback
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.ad.AdTaskCallback
import com.alralin.nounsdk.proguard.ad.CommonAdLoader.ExcitingVideoAdRequest
import org.json.JSONObject

class CallbackMockAdService : AdLoader {
    
    /**
     * Bound to the main looper, so every callback runs on the main thread whatever thread called
     * load.
     */
    private val handler = Handler(Looper.getMainLooper())
    
    override fun loadExcitingVideoAd(context: Context, adRequest: ExcitingVideoAdRequest, adLoaderCallback: AdCallback?) {
        // Both delays count from the same moment, so the failed show always arrives before the
        // successful result. Repeated calls each schedule their own independent pair.
        handler.postDelayed(AdCallbackFailTask(adLoaderCallback), 200)
        handler.postDelayed(AdCallbackSuccessTask(adLoaderCallback), 500)
    }

    override fun loadExcitingVideoAdWithTask(context: Context, adRequest: ExcitingVideoAdRequest, adTaskKey: String, bizExtra: Map<String, String>?, needRequestReward: Boolean, adLoaderCallback: AdTaskCallback?) {
        // The delays of 200, 300 and 500 ms fix the order as show, then data, then result for each
        // call.
        handler.postDelayed(RewardCallbackFailTask(adLoaderCallback), 200)
        handler.postDelayed(RewardDataFailTask(adLoaderCallback), 300)
        handler.postDelayed(RewardCallbackSuccessTask(adLoaderCallback), 500)
    }

    /**
     * [AdCallback]:激励视频，模拟回调广告播放过程：view
     */
    private class AdCallbackFailTask(private val adLoaderCallback: AdCallback?) : Runnable {

        override fun run() {
            adLoaderCallback?.onShow(false, null)
        }
    }

    /**
     * [AdCallback]:激励视频，模拟回调广告播放过程：res
     */
    private class AdCallbackSuccessTask(private val adLoaderCallback: AdCallback?) : Runnable {

        override fun run() {
            adLoaderCallback?.onResult(true, null)
        }
    }

    /**
     * [AdTaskCallback]:激励视频任务，模拟回调广告播放过程：view
     */
    private class RewardCallbackFailTask(private val adLoaderCallback: AdTaskCallback?) : Runnable {

        override fun run() {
            adLoaderCallback?.onShow(false, null)
        }
    }

    /**
     * [AdTaskCallback]:激励视频任务，模拟回调广告播放过程：jsInject
     */
    private class RewardDataFailTask(private val adLoaderCallback: AdTaskCallback?) : Runnable {

        override fun run() {
            // An empty JSONObject is created per run, so the receiver gets no data fields.
            adLoaderCallback?.onData(false, JSONObject())
        }
    }

    /**
     * [AdTaskCallback]:激励视频任务，模拟回调广告播放过程：res
     */
    private class RewardCallbackSuccessTask(private val adLoaderCallback: AdTaskCallback?) : Runnable {

        override fun run() {
            adLoaderCallback?.onResult(true, null)
        }
    }

}
