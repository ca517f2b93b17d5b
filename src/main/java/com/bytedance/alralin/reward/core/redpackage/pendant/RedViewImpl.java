/*
 * An inert TipsView that DpUtils.createPendantView returns when LuckyCat gives no pendant. Every
 * method has an empty body or returns null.
 */
package com.bytedance.alralin.reward.core.redpackage.pendant;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class RedViewImpl extends TextView implements TipsView {

    public RedViewImpl(Context context) {
        super(context);
    }

    /**
     * With an empty body, visibility changes are ignored and the view keeps its initial
     * visibility.
     */
    @Override
    public void setVisibility(int visibility) {

    }

    public void setProgress(float progress){

    }

    public void setWindowFocusChangedListener(WindowFocusListener listener){

    }

    public String getPage(){
        return null;
    }

    public void setAdProgress(float adProgress){

    }

    public void setAdBottomText(String text){}

    @Override
    public void showTips(String text, long timeMillis) {

    }

    public void setFloatListener(FloatClickListener floatListener){

    }

    /**
     * Click listeners are dropped, so clicks on this view do nothing.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {

    }
}
