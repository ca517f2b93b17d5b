// Stand-in for the short-drama content SDK (outside code): its base MVP screen fragment. onCreate makes
// the presenter (a(); kept in a and a_4, attached to this view when it is a g), then calls a(bundle);
// the view is j() (a layout id, or a View) kept in i; onViewCreated calls a(view), then b(). n() runs
// when the screen comes into view (resumed, user-visible, not hidden), o() when it leaves it.
package com.bytedance.sdk.djx.core.business.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class d<P extends a.a_2> extends e<P> {
    protected P a;
    protected P a_4;
    protected View i;
    private boolean resumed, shown;

    protected abstract P a();

    /** A layout id (Integer) or a View. */
    protected abstract Object j();

    protected void a(Bundle savedInstanceState) {
    }

    protected void a(View view) {
    }

    protected void b() {
    }

    protected void n() {
    }

    protected void o() {
    }

    protected <T extends View> T a(int id) {
        return i == null ? null : i.<T>findViewById(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = a_4 = a();
        if (a instanceof g) ((g<Object>) a).a(this);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object layout = j();
        i = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
        return i;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view);
        b();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    private void updateShown() {
        boolean now = resumed && getUserVisibleHint() && !isHidden();
        if (now == shown) return;
        shown = now;
        if (now) n(); else o();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (a instanceof g) ((g<?>) a).a();
    }
}
