/*
 * Implements AdLoader as a mock that always fails. Each load call posts one Runnable to a
 * main-thread Handler; after 200 ms it shows a short Toast and then reports onResult(false, null).
 * Unlike the callback mock, it never calls onShow or onData. All request details are ignored.
 */
package com.alralin.nounsdk.proguard.adservice

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.alralin.nounsdk.proguard.ad.AdCallback
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.ad.AdTaskCallback
import com.alralin.nounsdk.proguard.ad.CommonAdLoader.ExcitingVideoAdRequest

class ToastMockAdService : AdLoader {
    
    /**
     * Toast must be shown from a looper thread, and the main-looper Handler guarantees this.
     */
    private val handler = Handler(Looper.getMainLooper())
    
    override fun loadExcitingVideoAd(context: Context, adRequest: ExcitingVideoAdRequest, adLoaderCallback: AdCallback?) {
        // The caller's Context is held by the Runnable until it runs 200 ms later.
        handler.postDelayed(ToastAdFailTask(context, adLoaderCallback), 200)
    }

    override fun loadExcitingVideoAdWithTask(context: Context, adRequest: ExcitingVideoAdRequest, adTaskKey: String, bizExtra: Map<String, String>?, needRequestReward: Boolean, adLoaderCallback: AdTaskCallback?) {
        handler.postDelayed(ToastRewardFailTask(context, adLoaderCallback), 200)
    }

    /**
     * [AdCallback]:激励视频，模拟回调广告播放过程：tips -> res
     */
    private class ToastAdFailTask(private val activity: Context, private val adLoaderCallback: AdCallback?) :
        Runnable {

        override fun run() {
            val message = "模拟播放失败"
            // The Toast appears before the callback, so the message shows even when the callback
            // is null.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            adLoaderCallback?.onResult(false, null)
        }
    }

    /**
     * [AdTaskCallback]:激励视频任务，模拟回调广告播放过程：tips -> res
     */
    private class ToastRewardFailTask(private val activity: Context, private val adLoaderCallback: AdTaskCallback?) :
        Runnable {

        override fun run() {
            val message = "模拟播放失败"
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            // Reports failure with no extra data.
            adLoaderCallback?.onResult(false, null)
        }
    }
}
