/*
 * Wraps LuckyCat's IFloatPendantView in a FrameLayout so pendant setters, listeners and tip
 * requests go through one view type. Each forwarding method checks the wrapped pendant for null
 * and does nothing, or returns null, without one, so an instance built with only a context is
 * inert. Callbacks from the pendant are adapted to this package's own listener types. As a
 * TipsView it can be found by DpUtils.showTipOnView, either directly or as the first child of a
 * FrameLayout.
 */
package com.bytedance.alralin.reward.core.redpackage.pendant;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatViewWindowFocusListener;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

public class AlralinRedView extends FrameLayout implements TipsView {
    /**
     * Stays null when the one-argument constructor is used.
     */
    private IFloatPendantView pendantView;

    public AlralinRedView(Context context) {
        super(context);
    }

    /** Wraps LuckyCat's float pendant, and shows it when it is a view. */
    public AlralinRedView(Context context, IFloatPendantView pendantView) {
        super(context);
        this.pendantView = pendantView;
        // A pendant that is not a View is still kept for forwarding, but nothing is drawn inside
        // this layout.
        if (pendantView instanceof View) {
            addView((View) pendantView);
        }
    }

    public IFloatPendantView getPendantView(){
        return pendantView;
    }

    /**
     * Only stores the listener and logs whether a non-null one was given.
     */
    public void setAlralinPendantDefaultClick(PendantDefaultClickListener defaultClick){
        Logger.d("pendantRedView", "set default click success:" + (defaultClick != null));
        this.defaultClick = defaultClick;
    };

    private PendantDefaultClickListener defaultClick;

    public void setProgress(float progress){
        if(pendantView != null){
            pendantView.setProgress(progress);
        }
    }

    public void setWindowFocusChangedListener(WindowFocusListener listener){
        if(pendantView != null){
            // The adapter checks the captured listener for null each time the pendant reports a
            // focus change, so a null listener is tolerated.
            pendantView.setWindowFocusChangedListener(new IFloatViewWindowFocusListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if(listener != null){
                        listener.onWindowFocusChanged(hasFocus);
                    }
                }
            });
        }
    }

    /**
     * Returns null both when there is no pendant and when the pendant itself returns null.
     */
    public String getPage(){
        if(pendantView != null){
            return pendantView.getPage();
        }else {
            return null;
        }
    }

    public void setAdProgress(float adProgress){
        if(pendantView != null){
            pendantView.setAdProgress(adProgress);
        }
    }

    public void setAdBottomText(String text){
        if(pendantView != null){
            pendantView.setAdBottomText(text);
        }
    }

    @Override
    public void showTips(String text, long timeMillis) {
        if(pendantView != null){
            pendantView.showTips(text, timeMillis);
        }
    }

    public void setFloatListener(FloatClickListener floatListener){
        if(pendantView != null){
            // Both the isFloatView flag and the time string are passed through unchanged.
            pendantView.setFloatListener(new FloatViewClickListener() {
                @Override
                public void onFloatViewClick(boolean isFloatView, String time) {
                    if(floatListener != null){
                        floatListener.onFloatViewClick(isFloatView, time);
                    }
                }
            });
        }
    }
}
