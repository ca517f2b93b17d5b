// Stand-in for the short-drama content SDK (outside code): its global settings: the site id, from the
// catalogue's data file.
package com.bytedance.sdk.djx.settings;

import com.bytedance.sdk.djx.DJXCatalogue;

public final class DJXGlobalSettings {
    private static final DJXGlobalSettings INSTANCE = new DJXGlobalSettings();

    public static DJXGlobalSettings getInstance() {
        return INSTANCE;
    }

    public String getSiteId() {
        return DJXCatalogue.get().siteId;
    }
}
