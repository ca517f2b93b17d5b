// Stand-in for the LuckyCat SDK (outside code): the host dependencies of its api.depend package
// (ads, image loading, security reports) that the project implements.
package com.bytedance.ug.sdk.luckycat.api.depend

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdLoadCallback
import org.json.JSONObject

/** The host's ads, as the reward SDK asks for them. */
interface ILuckyCatADConfig {
    fun useMediation(): Boolean
    fun startExcitingVideoAdV2(context: Context?, adRit: String?, logParams: JSONObject?, callback: IRewardVideoAdCallback?)
    fun loadExcitingVideoAd(context: Context?, adRit: String?, callback: IRewardVideoAdCallback?)
    fun loadBannerAd(activity: Activity?, adRit: String?, callback: IBannerAdCallback?)
    fun startBannerAd(activity: Activity?, adRit: String?, callback: IBannerAdCallback?)
    fun loadScreenAd(activity: Activity?, adRit: String?, callback: IScreenAdCallback?)
    fun startScreenAd(activity: Activity?, adRit: String?, callback: IScreenAdCallback?)
    fun loadNativeExpressAd(activity: Activity?, rit: String?, width: Int, height: Int)
    fun startNativeExpressAd(context: Activity?, rit: String?, width: Int, height: Int, callback: INativeExpressAdCallback?)
    fun loadSplashAd(context: Activity?, rit: String?, timeout: Long, width: Int, height: Int, callback: ISplashAdLoadCallback?)
    fun preLoadSplashAd(context: Activity?, rit: String?, timeout: Long, width: Int, height: Int, callback: ISplashAdLoadCallback?)
}

interface ILuckyCatCommonAdConfig

fun interface ILuckyCatImageLoader {
    fun loadImage(url: String, imageView: ImageView)
}

interface ISecDepend {
    fun report(eventType: String)
}
