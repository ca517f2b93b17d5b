// Stand-in for the short-drama content SDK (outside code): its scroll container, a NestedScrollView that
// tells one listener of each vertical scroll (state 1 while the finger is down, 2 after).
package com.bytedance.sdk.djx.core.business.view.scroll;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DJXScrollerLayout extends NestedScrollView {
    public interface VerticalScrollListener {
        void onScrollChange(View view, int scrollY, int oldScrollY, int scrollState);
    }

    private VerticalScrollListener listener;
    private boolean touching;

    public DJXScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVerticalScrollChangeListener(VerticalScrollListener l) {
        listener = l;
    }

    /** Nothing more below: the end of the content is in view. */
    public boolean isScrolledToBottom() {
        return !canScrollVertically(1);
    }

    /** The content changed: lays it out again. */
    public void checkLayoutChange() {
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touching = ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && t != oldt) listener.onScrollChange(this, t, oldt, touching ? 1 : 2);
    }
}
