// Stand-in for the short-drama content SDK (outside code): what a playing widget tells the host. Every
// map holds the drama in view: drama_id (long), title, index (episode, int), total (int), cover_image,
// status (int), desc, type (category); onDJXVideoOver's also holds percent (int, how much was watched).
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public abstract class IDJXDrawListener {
    public void onDJXVideoPlay(Map<String, Object> map) {}
    public void onDJXVideoPause(Map<String, Object> map) {}
    public void onDJXVideoContinue(Map<String, Object> map) {}
    public void onDJXVideoCompletion(Map<String, Object> map) {}
    public void onDJXVideoOver(Map<String, Object> map) {}
    /** bufferedPercent: how much of the episode is loaded, in percent; current and total in ms. */
    public void onDJXVideoBufferChange(int bufferedPercent, long current, long total, Map<String, Object> map) {}
}
