// Stand-in for the short-drama content SDK (outside code): its pull-to-refresh layout, a FrameLayout
// around one content view. Pulled down (while the content can't scroll up) by pullToRefreshHeight or
// more, it refreshes: the refresh view shows at refreshOffset from the top, the content moves down by
// refreshHeight, and the listener is told; setRefreshing(false) puts it back.
package com.bytedance.sdk.djx.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DJXRefreshLayout2 extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private int refreshHeight, pullToRefreshHeight, refreshOffset;
    private View refreshView;
    private OnRefreshListener listener;
    private boolean refreshing, pulling;
    private float downY;

    public DJXRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshHeight(int px) { refreshHeight = px; }
    public void setPullToRefreshHeight(int px) { pullToRefreshHeight = px; }
    public void setRefreshOffset(int px) { refreshOffset = px; }
    public void setOnRefreshListener(OnRefreshListener l) { listener = l; }

    public void setRefreshView(View view) {
        if (refreshView != null) removeView(refreshView);
        refreshView = view;
        view.setVisibility(refreshing ? VISIBLE : GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        lp.topMargin = refreshOffset;
        addView(view, lp);
    }

    public void setRefreshing(boolean on) {
        refreshing = on;
        if (refreshView != null) refreshView.setVisibility(on ? VISIBLE : GONE);
        View content = content();
        if (content != null) content.setTranslationY(on ? refreshHeight : 0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != refreshView) return getChildAt(i);
        return null;
    }

    private boolean canPull(MotionEvent ev) {
        View content = content();
        return !refreshing && content != null && !content.canScrollVertically(-1)
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !pulling) {
            pulling = canPull(ev);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !pulling) pulling = canPull(ev);
        View content = content();
        if (!pulling || content == null) return true;
        float dy = Math.max(0, ev.getY() - downY);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            content.setTranslationY(dy / 2);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            boolean refresh = ev.getAction() == MotionEvent.ACTION_UP && dy / 2 >= pullToRefreshHeight;
            setRefreshing(refresh);
            if (refresh && listener != null) listener.onRefresh();
        }
        return true;
    }
}
