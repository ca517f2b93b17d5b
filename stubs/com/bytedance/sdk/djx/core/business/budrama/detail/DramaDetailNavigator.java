// Stand-in for the short-drama content SDK (outside code): opens the SDK's own drama detail screen
// (DJXDramaDetailActivity, declared in the SDK's manifest).
package com.bytedance.sdk.djx.core.business.budrama.detail;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DramaItem;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.utils.InnerManager;

public final class DramaDetailNavigator {
    private static final DramaDetailNavigator INSTANCE = new DramaDetailNavigator();
    /** Handed from open to the activity's onCreate. */
    static DJXWidgetDramaDetailParams pending;

    public static DramaDetailNavigator getInstance() {
        return INSTANCE;
    }

    /**
     * Plays the drama from episode index (0: the one last watched). from and extra are the real SDK's
     * log fields; this stand-in keeps no logs of them. Without a config every episode is free.
     */
    public void open(DramaItem drama, int index, Object from, Object extra, DJXDramaDetailConfig config, IDJXDramaListener listener) {
        if (config == null) config = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC, drama.total, null);
        if (listener != null) config.listener(listener);
        pending = DJXWidgetDramaDetailParams.obtain(drama.id, index > 0 ? index : drama.index, config);
        Context context = InnerManager.getContext();
        context.startActivity(new Intent(context, DJXDramaDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
