// Stand-in for the short-drama content SDK (outside code): holds the application context that
// DJXSdk.init is given (null before).
package com.bytedance.sdk.djx.utils;

import android.content.Context;

public final class InnerManager {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
