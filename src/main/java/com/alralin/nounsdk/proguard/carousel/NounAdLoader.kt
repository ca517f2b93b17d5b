/*
 * Turns a request for an ad slot into a configured BiddingAdLoader run, and hands splash and
 * native-express requests to per-slot loaders from AdLoaderCache. For the carousel path, loadAd
 * and loadAdGuarded each build three strategies from CarouselAdTracker's config: play order,
 * bidding and close button. While doing so they fill a shared dataMap with the chosen parameters,
 * then pass the strategies, a wrapped listener and this object (as AdJsCallback) to
 * BiddingAdLoader. The object is a process-wide singleton, so the loading flag, shown slot set and
 * main-thread handler are shared by every caller. Splash and native paths tag each request with a
 * fresh UUID and the device id.
 */
package com.alralin.nounsdk.proguard.carousel

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.luckycat.api.config.CarouselAdsConfig
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.ad.base.AdConstants
import com.alralin.nounsdk.ad.base.EcpmInfo
import com.alralin.nounsdk.ad.base.INativeExpressAdLoadCallback
import com.alralin.nounsdk.ad.base.INativeExpressShowCallback
import com.alralin.nounsdk.ad.base.INounAdLoader
import com.alralin.nounsdk.ad.base.ISplashAd
import com.alralin.nounsdk.ad.base.ISplashAdLoadCallback
import com.alralin.nounsdk.ad.base.SplashAdCode
import com.alralin.nounsdk.proguard.adcache.AdLoaderCache
import com.alralin.nounsdk.proguard.adevents.AdEventListener
import com.alralin.nounsdk.proguard.adevents.AdInfo
import com.alralin.nounsdk.proguard.adevents.AdJsCallback
import com.alralin.nounsdk.proguard.adevents.AdPlayState
import com.alralin.nounsdk.proguard.adevents.AdPlayTracker
import com.alralin.nounsdk.proguard.adevents.AdProvider
import com.alralin.nounsdk.proguard.adevents.CarouselAdListener
import com.alralin.nounsdk.proguard.bidding.CarouselStrategy
import com.alralin.nounsdk.proguard.bidding.CarouselStrategy2
import com.alralin.nounsdk.proguard.bidding.CloseViewController
import com.alralin.nounsdk.proguard.bidding.DefaultCarouselStrategy
import com.alralin.nounsdk.proguard.bidding.EcpmBiddingStrategy
import com.alralin.nounsdk.proguard.bidding.EmptyCloseView
import com.alralin.nounsdk.proguard.bidding.ExcitingBiddingStrategy
import com.alralin.nounsdk.proguard.bidding.InterstitialBiddingStrategy
import com.alralin.nounsdk.proguard.bidding.RandomBiddingStrategy
import com.alralin.nounsdk.proguard.bidding.SingleAdStrategy
import com.alralin.nounsdk.proguard.bidding2.BiddingAdLoader
import com.alralin.nounsdk.proguard.util.EventTracker
import org.json.JSONObject
import java.util.UUID

/**
 * Serves as the AdJsCallback for every loader it creates: canHandle filters slot ids and dispatch
 * forwards loader events to EventTracker.
 */
internal object NounAdLoader : AdJsCallback {
    /**
     * Set by loadAdGuarded and cleared when the loader reports a play state or 800 ms later by
     * resetLoading, whichever comes first.
     */
    private var loading = false
    private var showCount = 0
    /**
     * Slot ids that have reported an ad show since the process started; add returns true only for
     * the first show of an id, which feeds isFirst in the show report.
     */
    private val shownRits = HashSet<String>()
    /**
     * Posts to the main looper; resetLoading is the only thing posted here, so clearing all of its
     * callbacks cancels just pending guard resets.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    //填充广告展位
    fun loadAd(context: Activity, adRit: String, adEventListener: AdEventListener) {
        // Unlike loadAdGuarded, this path sets no loading guard and does no reporting of its own;
        // each strategy builder below writes its parameters into this map before the loader
        // receives it.
        val dataMap = HashMap<String, Any>()

        val carouselStrategy = buildCarouselStrategy(dataMap)
        val bidStrategy = buildBiddingStrategy(context, adRit, dataMap)
        val closeStrategy = buildCloseStrategy(dataMap)

        // Forwards every event unchanged, so no show or carousel reporting happens on this path.
        val adListener = object : AdEventListener {
            override fun notifyAdInfo(adInfo: AdInfo) {
                adEventListener.notifyAdInfo(adInfo)
            }

            override fun notifyEcpm(ecpm: EcpmInfo) {
                adEventListener.notifyEcpm(ecpm)
            }

            override fun notifyAdPlayState(code: Int, adPlayState: AdPlayState?) {
                adEventListener.notifyAdPlayState(code, adPlayState)
            }

        }
        // Passing this lets the loader call canHandle and dispatch; preload is called here, while
        // loadAdGuarded calls load.
        val biddingAdLoader = BiddingAdLoader.create(context, carouselStrategy, bidStrategy, closeStrategy, this, dataMap, adListener)
        biddingAdLoader.preload()
    }

    //填充广告展位（有加载状态保护、支持轮播策略、支持竞价策略）
    fun loadAdGuarded(context: Activity, adRit: String, adEventListener: AdEventListener) {
        val startTime = SystemClock.elapsedRealtime()
        //已在加载，直接返回
        if (loading) {
            // A call made while a guarded load is running is rejected with code 302 and a null
            // state, and that caller's listener receives nothing else.
            adEventListener.notifyAdPlayState(302, null)
            return
        }
        //标记为加载中
        loading = true
        //800ms后解除加载标记
        // An earlier start's timer is dropped first, so that it cannot end this start's guard early.
        mainHandler.removeCallbacksAndMessages(null)
        // The 800 ms timeout is a fallback: if the loader never reports a play state, later calls
        // are still unblocked.
        mainHandler.postDelayed(::resetLoading, 800)
        val dataMap = HashMap<String, Any>()

        //获取轮播参数，生成ad展示轮播策略
        val carouselStrategy = buildCarouselStrategy(dataMap)
        val bidStrategy = buildBiddingStrategy(context, adRit, dataMap)
        val closeStrategy = buildCloseStrategy(dataMap)

        // Captured by the listener below and overwritten on each show.
        var isNewScene = false
         //广告监听事件封装
        val adListener = object : AdEventListener {
            override fun notifyAdInfo(adInfo: AdInfo) {
                showCount++
                val showLatency = SystemClock.elapsedRealtime() - startTime
                // True only the first time this slot id is shown in the process, so repeat shows
                // of the same slot report isFirst as false.
                isNewScene = shownRits.add(adInfo.ritId)
                AdShowReporter.reportAdShow(
                    code = 0,
                    rit = adInfo.ritId,
                    duration = showLatency,
                    isAgain = false,
                    hitCache = adInfo.hitCache,
                    isFirst = isNewScene,
                    adType = adInfo.adType,
                    adn = adInfo.adnType,
                    extra = null
                )
                adEventListener.notifyAdInfo(adInfo)
            }

            override fun notifyEcpm(ecpm: EcpmInfo) {
                adEventListener.notifyEcpm(ecpm)
            }

            override fun notifyAdPlayState(code: Int, adPlayState: AdPlayState?) {

                adEventListener.notifyAdPlayState(code, adPlayState)
                // Any play state, success or not, ends the guard, so the next loadAdGuarded call
                // can run right away.
                loading = false
                // Only a successful state (200) with at least one ad is counted; the first ad's
                // slot id identifies the carousel in the report.
                if (code == 200 && adPlayState != null && adPlayState.adInfoList.isNotEmpty()) {
                    //轮播计数
                    CarouselAdTracker.instance.reportCarouselAd(
                        duration = adPlayState.duration,
                        isRewardSuccess = adPlayState.isRewardSuccess,
                        lastAdDuration = adPlayState.lastAdDuration,
                        adCount = adPlayState.adCompleteCnt,
                        adType = getReportedAdType(adPlayState),
                        adId = adPlayState.adInfoList[0].ritId
                    )
                }
            }
        }

        //获取加载器
        val biddingAdLoader = BiddingAdLoader.create(
            context,
            carouselStrategy,
            bidStrategy,
            closeStrategy,
            this,
            dataMap,
            adListener
        )

        //执行加载
        biddingAdLoader.load()
    }

    //构建广告轮播策略
    private fun buildCarouselStrategy(dataMap: MutableMap<String, Any>): AdPlayTracker {

        // Both flags must be set for carousel mode; otherwise a single-ad strategy is used and
        // only carousel_type is recorded.
        return if (CarouselAdTracker.instance.carouselConfig.enableCarouselAds
            && CarouselAdTracker.instance.carouselConfig.isCarouselAdsEnable
        ) {
            //添加轮播参数
            dataMap["total_play_count"] =
                CarouselAdTracker.instance.carouselConfig.totalPlayTimes
            dataMap["play_time"] =
                CarouselAdTracker.instance.carouselConfig.playTime
            dataMap["carousel_type"] =
                CarouselAdTracker.instance.carouselConfig.playStyle
            // The on-video-complete and on-reward-verified styles take total play times and the
            // close minimum time, and the by-time style also takes play time; any other style
            // falls back to SingleAdStrategy, while carousel_type still records that style.
            when (CarouselAdTracker.instance.carouselConfig.playStyle) {
                CarouselAdsConfig.PLAY_STYLE_ON_VIDEO_COMPLETE -> DefaultCarouselStrategy(
                    CarouselAdTracker.instance.carouselConfig.totalPlayTimes,
                    CarouselAdTracker.instance.biddingConfig.closeMinTime
                )
                CarouselAdsConfig.PLAY_STYLE_BY_TIME -> CarouselStrategy(
                    CarouselAdTracker.instance.carouselConfig.totalPlayTimes,
                    CarouselAdTracker.instance.biddingConfig.closeMinTime,
                    CarouselAdTracker.instance.carouselConfig.playTime
                )
                CarouselAdsConfig.PLAY_STYLE_ON_REWARD_VERIFIED -> CarouselStrategy2(
                    CarouselAdTracker.instance.carouselConfig.totalPlayTimes,
                    CarouselAdTracker.instance.biddingConfig.closeMinTime
                )
                //默认单次轮播
                else -> SingleAdStrategy(
                    CarouselAdTracker.instance.carouselConfig.playTime
                )
            }
        } else {
            //添加轮播参数
            dataMap["carousel_type"] = CarouselAdsConfig.PLAY_STYLE_NORMAL
            //默认单次轮播
            SingleAdStrategy(
                CarouselAdTracker.instance.carouselConfig.playTime
            )
        }
    }

    //构建广告竞价策略
    private fun buildBiddingStrategy(context: Activity, adRit: String, dataMap: MutableMap<String, Any>): AdProvider {
        // Only enableCarouselAds is checked here, not isCarouselAdsEnable, so the configured adId
        // can replace the caller's slot even when buildCarouselStrategy chose a single-ad
        // strategy.
        val inputAdRit = if (CarouselAdTracker.instance.carouselConfig.enableCarouselAds) {
            CarouselAdTracker.instance.carouselConfig.adId
        } else {
            adRit
        }

        // All three bidding parameters are recorded whatever strategy is chosen below.
        dataMap["bidding_type"] = CarouselAdTracker.instance.biddingConfig.biddingType
        dataMap["boost_rate"] = CarouselAdTracker.instance.biddingConfig.boostRate
        dataMap["reward_rate"] = CarouselAdTracker.instance.biddingConfig.rewardRate
        //ecpm竞价
        if (CarouselAdTracker.instance.biddingConfig.biddingType == 1 && CarouselAdTracker.instance.biddingConfig.screenRitId.isNotEmpty()) {
            // boostRate is converted with toFloat for this strategy, while the random strategy
            // below receives rewardRate as it is.
            return EcpmBiddingStrategy(
                context,
                inputAdRit,
                CarouselAdTracker.instance.biddingConfig.screenRitId,
                CarouselAdTracker.instance.biddingConfig.boostRate.toFloat()
            )
        }
        //随机竞价
        if (CarouselAdTracker.instance.biddingConfig.biddingType == 2 && CarouselAdTracker.instance.biddingConfig.screenRitId.isNotEmpty()) {
            return RandomBiddingStrategy(
                context,
                inputAdRit,
                CarouselAdTracker.instance.biddingConfig.screenRitId,
                CarouselAdTracker.instance.biddingConfig.rewardRate
            )
        }
        //插接竞价
        if (CarouselAdTracker.instance.biddingConfig.biddingType == 4 && CarouselAdTracker.instance.biddingConfig.screenRitId.isNotEmpty()) {
            // Uses only the screen slot id, not inputAdRit.
            return InterstitialBiddingStrategy(
                context,
                CarouselAdTracker.instance.biddingConfig.screenRitId
            )
        }
        // Type 3, and every case not matched above, gets ExcitingBiddingStrategy with the caller's
        // adRit rather than inputAdRit.
        return if (CarouselAdTracker.instance.biddingConfig.biddingType == 3) {
            ExcitingBiddingStrategy(context, adRit)
        } else{
            ExcitingBiddingStrategy(context, adRit)
        }
    }

    //构建广告关闭回调
    private fun buildCloseStrategy(dataMap: MutableMap<String, Any>): CarouselAdListener {
        // Any positive closeBtnEnable uses CloseViewController, and zero or a negative value uses
        // EmptyCloseView; close_type records which one was chosen.
        if (CarouselAdTracker.instance.closeStrategyConfig.closeBtnEnable > 0) {
            dataMap["close_type"] = 1
            return CloseViewController()
        } else {
            dataMap["close_type"] = 0
            return EmptyCloseView()
        }
    }

    //加载开屏广告
    fun loadSplashAd(context: Activity,rit: String,adExpTime: Long,width: Int,height: Int,callback: ISplashAdLoadCallback?){
        Logger.d("NounAdLoader","loadSplashAd")
        // Loaders are looked up by slot id; a slot without a loader fails at once with CODE_RIT
        // and no request is made.
        val instance = AdLoaderCache.instance.getLoader(rit)
        if (instance == null) {
            callback?.onLoadFail(SplashAdCode.CODE_RIT)
            return
        }
        val dataMap = HashMap<String, String>()
        // Each request gets a new random id, so no two loads share jf_req_id.
        dataMap["jf_req_id"] = UUID.randomUUID().toString()
        //MediaDID
        dataMap["media_did"] = AppLogProxy.getDid()
        // The wrapper only forwards results, so with a null callback they are dropped.
        instance.loadSplashAd(context,rit,dataMap,adExpTime, width, height,object :ISplashAdLoadCallback{
            override fun onLoadSuccess(splashAd: ISplashAd) {
                callback?.onLoadSuccess(splashAd)
            }

            override fun onLoadFail(code: Int) {
                callback?.onLoadFail(code)
            }
        })
    }

    //预加载开屏广告
    fun preLoadSplashAd(
        context: Activity,
        rit: String,
        adExpTime: Long,
        width: Int,
        height: Int,
        callback: ISplashAdLoadCallback?
    ){
        Logger.d("NounAdLoader","loadSplashAd")
        // Uses the same lookup and request map as loadSplashAd, but calls the loader's preload
        // entry instead.
        val instance = AdLoaderCache.instance.getLoader(rit)
        if (instance == null) {
            callback?.onLoadFail(SplashAdCode.CODE_RIT)
            return
        }

        val dataMap = HashMap<String, String>()
        dataMap["jf_req_id"] = UUID.randomUUID().toString()
        //MediaDID
        dataMap["media_did"] = AppLogProxy.getDid()
        instance.preLoadSplashAd(
            context,
            rit,
            dataMap,
            adExpTime,
            width,
            height,
            object :ISplashAdLoadCallback{
                override fun onLoadSuccess(splashAd: ISplashAd) {
                    callback?.onLoadSuccess(splashAd)
                }
                override fun onLoadFail(code: Int) {
                    callback?.onLoadFail(code)
                }
            }
        )
    }

    //预加载信息流广告
    fun preLoadNativeExpressAd(
        context: Activity?,
        rit: String?,
        width: Int,
        height: Int,
    ) {
        Logger.d("NounAdLoader","loadNativeExpressAd")
        // A null or empty slot id ends the call with only a log line, since this method has no
        // callback to report failure.
        if (rit.isNullOrEmpty()) {
            Logger.d("NounAdLoader", "rit empty")
            return
        }
        val instance = AdLoaderCache.instance.getLoader(rit)
        if(instance == null){
            Logger.e("NounAdLoader","ad_rit = null")
            return
        }

        val dataMap = HashMap<String, String>()
        dataMap["jf_req_id"] = UUID.randomUUID().toString()
        //MediaDID
        dataMap["media_did"] = AppLogProxy.getDid()

        //预加载信息流广告
        instance.preLoadNativeExpressAd(rit,  width, height, dataMap, true, object : INativeExpressAdLoadCallback{
            override fun onAdPreLoaded(hitcache: Boolean) {}
            override fun onAdPreLoadFail(code: Int, message: String?) {}
        },context)
    }

    //开始信息流广告
    fun startNativeExpressAd(
        context: Activity,
        rit: String?,
        width: Int,
        height: Int,
        callback: INativeExpressShowCallback?
    ){
        Logger.d("NounAdLoader","startNativeExpressAd")
        // Both early failures report code 302 through onAdLoadError.
        if (rit.isNullOrEmpty()) {
            Logger.d("NounAdLoader", "rit empty")
            callback?.onAdLoadError(302, "rit empty")
            return
        }
        val instance = AdLoaderCache.instance.getLoader(rit)
        if(instance == null){
            Logger.e("NounAdLoader","ad_rit = null")
            callback?.onAdLoadError(302, "ad loader null")
            return
        }
        val dataMap = HashMap<String, String>()
        dataMap["jf_req_id"] = UUID.randomUUID().toString()
        //MediaDID
        dataMap["media_did"] = AppLogProxy.getDid()

        val startTime = SystemClock.elapsedRealtime()
        var cache = false
        // Forwards each render and interaction event to the optional caller callback.
        val showNativeExpressCallback = object : INativeExpressShowCallback{
            override fun onAdRendered(adView: View, adWidth: Float, adHeight: Float) {
                callback?.onAdRendered(adView, adWidth, adHeight)
            }
            override fun onAdRenderError(code: Int, msg: String?) {
                callback?.onAdRenderError(code, msg)
            }
            override fun onAdLoadError(code: Int, msg: String?) {
                callback?.onAdLoadError(code, msg)
            }
            override fun onAdClosed() {
                callback?.onAdClosed()
            }
            override fun onAdShow() {
                callback?.onAdShow()
            }
            override fun onAdClick() {
                callback?.onAdClick()
            }
        }
        //加载信息流广告
        instance.preLoadNativeExpressAd(rit, width, height, dataMap, false, object : INativeExpressAdLoadCallback{
            override fun onAdPreLoaded(hitcache: Boolean) {
                cache = hitcache
                //加载成功进行渲染
                instance.renderNativeExpressAd(context,showNativeExpressCallback)
            }
            override fun onAdPreLoadFail(code: Int, message: String?) {
                callback?.onAdLoadError(code, message)
            }
        },context)
    }

    //判断是否支持广告
    override fun canHandle(slotId: String): Boolean {
        // A slot id listed in the tracker's tags is refused; every other id is accepted.
        return !CarouselAdTracker.instance.tags.contains(slotId)
    }
    //广告回调
    override fun dispatch(eventName: String, params: JSONObject) {
        // Events raised by the ad loaders go straight to EventTracker with their params.
        EventTracker.track(eventName, params)
    }

    private fun getReportedAdType(adPlayState: AdPlayState?): Int {
        // With the carousel active, the reported ad type is always 99. Otherwise it is the
        // first ad's adType, or 0 when there is no state or no ads.
        if (CarouselAdTracker.instance.carouselConfig.enableCarouselAds
            && CarouselAdTracker.instance.carouselConfig.isCarouselAdsEnable) {
            return AdConstants.AD_TYPE_CAROUSEL_ADS
        }

        return if (adPlayState == null || adPlayState.adInfoList.isEmpty()) {
            AdConstants.AD_TYPE_UNKNOWN
        } else {
            adPlayState.adInfoList[0].adType
        }
    }

    //重置加载状态
    private fun resetLoading() {
        // Runs from the 800 ms delayed post; notifyAdPlayState may already have cleared the flag,
        // and clearing it again changes nothing.
        loading = false
    }

}
