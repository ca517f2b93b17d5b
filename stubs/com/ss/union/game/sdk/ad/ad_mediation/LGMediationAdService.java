// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): its mediation service. Loads
// answer on the main thread as LGAdStandIn's outcome for that kind of ad says; nothing goes to a network.
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.LGAdStandIn;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers each ad load from the fixed outcome that LGAdStandIn holds for that kind of ad, not from
 * any request. load records the placement's codeID in LGAdStandIn.loads and then posts, to the
 * main looper, either the outcome's error (when loadErrorCode is nonzero) or the success
 * callbacks. On success, the native path hands over Math.max(1, adCount) ads, so an adCount of 0
 * still gives one ad. The other paths report load, then cached or rendered, back to back.
 */
public class LGMediationAdService {

    public interface MediationNativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<LGMediationAdNativeAd> ads);
    }

    public interface MediationSplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(LGMediationAdSplashAd ad);

        void onSplashRenderSuccess(LGMediationAdSplashAd ad);
    }

    public interface MediationRewardVideoAdListener {
        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);

        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        void onError(int code, String message);
    }

    public interface MediationInterstitialFullAdListener {
        void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad);

        void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad);

        void onError(int code, String message);
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    public void loadNativeAd(Activity activity, LGMediationAdNativeAdDTO dto, MediationNativeAdListener listener) {
        LGAdStandIn.Outcome o = LGAdStandIn.nativeAd;
        load(dto, o, () -> {
            List<LGMediationAdNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, dto.adCount); i++) ads.add(new LGMediationAdNativeAd(dto, o));
            listener.onNativeAdLoad(ads);
        }, listener::onError);
    }

    public void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO dto, MediationSplashAdListener listener) {
        LGAdStandIn.Outcome o = LGAdStandIn.splash;
        load(dto, o, () -> {
            LGMediationAdSplashAd ad = new LGMediationAdSplashAd(dto, o);
            listener.onSplashAdLoad(ad);
            listener.onSplashRenderSuccess(ad);
        }, listener::onError);
    }

    public void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO dto, MediationRewardVideoAdListener listener) {
        LGAdStandIn.Outcome o = LGAdStandIn.reward;
        load(dto, o, () -> {
            LGMediationAdRewardVideoAd ad = new LGMediationAdRewardVideoAd(dto, o);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        }, listener::onError);
    }

    public void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO dto, MediationInterstitialFullAdListener listener) {
        LGAdStandIn.Outcome o = LGAdStandIn.interstitial;
        load(dto, o, () -> {
            LGMediationAdInterstitialFullAd ad = new LGMediationAdInterstitialFullAd(dto, o);
            listener.onInterstitialFullAdLoad(ad);
            listener.onInterstitialFullCached(ad);
        }, listener::onError);
    }

    /** Answers on the main thread: the ad or the outcome's error. */
    private static void load(LGMediationAdBaseConfigAdDTO dto, LGAdStandIn.Outcome o, Runnable loaded, ErrorSink failed) {
        LGAdStandIn.loads.add(dto.codeID);
        Handler main = new Handler(Looper.getMainLooper());
        if (o.loadErrorCode != 0) {
            main.post(() -> failed.onError(o.loadErrorCode, o.loadErrorMessage));
        } else {
            main.post(loaded);
        }
    }
}
