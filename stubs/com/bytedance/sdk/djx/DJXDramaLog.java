// Stand-in for the short-drama content SDK (outside code): one of its own logs. send() reports it to
// AppLog as the event's lower-case name, with the drama id, the duration and the host's log params;
// with DPDebugTools' applog print on it is also printed.
package com.bytedance.sdk.djx;

import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.c;
import com.bytedance.sdk.dp.DPDebugTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class DJXDramaLog {
    public enum DramaEvent { ENTER_CATEGORY, APP_ACTIVATE, STAY_CATEGORY, CLIENT_SHOW }

    private DramaEvent event;
    private c drama;
    private long duration = -1;

    public static DJXDramaLog obtain(DramaEvent event) {
        DJXDramaLog log = new DJXDramaLog();
        log.event = event;
        return log;
    }

    public void setEvent(DramaEvent event) { this.event = event; }
    public void setDrama(c drama) { this.drama = drama; }
    public void setDuration(long duration) { this.duration = duration; }

    public void send() {
        JSONObject params = new JSONObject(DJXSdk.logParams());
        try {
            if (drama instanceof DJXDrama) params.put("drama_id", ((DJXDrama) drama).id);
            if (duration >= 0) params.put("duration", duration);
        } catch (JSONException ignored) {
        }
        String name = event.name().toLowerCase(Locale.ROOT);
        AppLog.onEventV3(name, params);
        if (DPDebugTools.sApplogPrint) Log.d("DJXDramaLog", name + " " + params);
    }
}
