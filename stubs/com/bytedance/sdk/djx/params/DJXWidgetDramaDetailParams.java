// Stand-in for the short-drama content SDK (outside code): what a drama detail widget plays: the drama,
// the episode to start at, and the config.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDramaDetailParams {
    public enum DJXDramaEnterFrom { DEFAULT, SKIT_MIXED, DRAMA_HISTORY, DRAMA_CARD, DRAMA_HOME_RECENTLY_WATCHED }

    public final long id;
    public final int index;
    public final DJXDramaDetailConfig config;

    private DJXWidgetDramaDetailParams(long id, int index, DJXDramaDetailConfig config) {
        this.id = id;
        this.index = index;
        this.config = config;
    }

    public static DJXWidgetDramaDetailParams obtain(long id, int index, DJXDramaDetailConfig config) {
        return new DJXWidgetDramaDetailParams(id, index, config);
    }

    /** Where the user came from: the real SDK logs it; this stand-in keeps no such log. */
    public DJXWidgetDramaDetailParams from(DJXDramaEnterFrom from) {
        return this;
    }
}
