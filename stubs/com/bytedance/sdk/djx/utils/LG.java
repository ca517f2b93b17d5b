// Stand-in for the short-drama content SDK (outside code): its log, to android.util.Log.
package com.bytedance.sdk.djx.utils;

import android.util.Log;

public final class LG {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
