// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): a native express ad: a plain view with its title, put in the container it is given.
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.LGAdStandIn;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;

/**
 * Shows a native ad as a plain gray view with its title and a close word, and calls back once that
 * view is attached; unlike the real SDK, render success, clicks and the "not interested" close
 * come from a fixed scripted outcome.
 */
public class LGMediationAdNativeAd extends StandInAd {

    public interface NativeCallback {
        void onRenderFail(View adView, String msg, int code);

        void onRenderSuccess(float width, float height);

        void onAdClicked();

        void onAdShow();
    }

    public interface DislikeCallback {
        void onClose(int position, String message, boolean enforce);
    }

    private final int width;
    private final int height;
    private NativeCallback callback;
    private DislikeCallback dislikeCallback;

    public LGMediationAdNativeAd(LGMediationAdNativeAdDTO dto, LGAdStandIn.Outcome outcome) {
        super(dto, outcome);
        width = dto.expectedImageSize == null ? 0 : dto.expectedImageSize.width;
        height = dto.expectedImageSize == null ? 0 : dto.expectedImageSize.height;
    }

    public void setNativeCallback(NativeCallback callback) {
        this.callback = callback;
    }

    public void setDislikeCallback(Activity activity, DislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    public void render() {
        later(0, () -> {
            if (outcome.renderFails) callback.onRenderFail(null, "render failed", LGAdStandIn.CODE_RENDER_FAIL);
            else callback.onRenderSuccess(width, height);
        });
    }

    /** Puts the ad's view in the container; the ad shows once the view is on screen (attached). */
    public void showNativeAd(ViewGroup container) {
        view = plainView(container.getContext(), "Ad · " + codeID, "×", Color.rgb(230, 230, 230), Color.BLACK, this::dislike);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                later(0, () -> {
                    callback.onAdShow();
                    if (outcome.userClicks) callback.onAdClicked();
                    if (outcome.userClosesEarly) dislike();
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(-1, -2));
    }

    public void destroy() {
        close();
    }

    @Override
    void onClicked() {
        callback.onAdClicked();
    }

    /** The user closes the ad with its close word ("not interested"). */
    private void dislike() {
        if (closed) return;
        close();
        if (dislikeCallback != null) dislikeCallback.onClose(0, "not interested", false);
    }
}
