// Stand-in for the LuckyCat SDK (outside code): a pendant view that ILuckyCatService.createPendantView
// hands back (a Java interface, so that Kotlin callers read it as getView() and as .view).
package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.view.View;

public interface IPendantView {
    View getView();
}
