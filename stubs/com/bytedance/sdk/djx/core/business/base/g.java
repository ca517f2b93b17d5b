// Stand-in for the short-drama content SDK (outside code): its base presenter. The screen attaches its
// view with a(view) when it is created and detaches it with a() when it is destroyed; a_ is null
// before and after.
package com.bytedance.sdk.djx.core.business.base;

public class g<V> implements a.a_2 {
    protected V a_;

    public void a(V view) {
        a_ = view;
    }

    public void a() {
        a_ = null;
    }
}
