// Stand-in for the short-drama content SDK (outside code): its window helpers for full-screen players.
package com.bytedance.sdk.djx.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public final class s {
    /** Lays the content out under the status and navigation bars. */
    public static void c(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /** Makes the status bar translucent. */
    public static void a(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Colours the status bar. */
    public static void a(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
