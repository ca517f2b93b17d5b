// Stand-in for the short-drama content SDK (outside code): its base screen fragment, as the pagers hold
// it. It is a support Fragment: getFragment(), k and k_2 are this one, k() says so, and l_2 (the
// fragment of the SDK's other form, used when k() is false) stays null. m() and myActivity are the
// activity it is attached to.
package com.bytedance.sdk.djx.core.business.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class e<P> extends Fragment {
    protected final Fragment k = this;
    protected final Fragment k_2 = this;
    protected Fragment l_2;
    protected Activity myActivity;

    public Fragment getFragment() {
        return this;
    }

    /** true: this is a support Fragment. */
    protected boolean k() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        myActivity = getActivity();
    }

    protected Activity m() {
        return getActivity();
    }

    /** Reloads the screen's content (a pager calls it on its current tab). */
    public void refresh() {
    }
}
