// Stand-in for the short-drama content SDK (outside code): what a drama detail widget tells the host:
// the draw widget's callbacks (same maps), plus the episode change, the play position each second, and
// a switch to another drama.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public abstract class IDJXDramaListener extends IDJXDrawListener {
    /** index: the episode now in view. */
    public void onDJXPageChange(int index, Map<String, Object> map) {}
    public void onDJXVideoDurationChange(long current, long total, Map<String, Object> map) {}
    public void onDramaSwitch(Map<String, Object> map) {}
}
