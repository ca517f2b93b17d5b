// Stand-in for the short-drama content SDK (outside code): its entry point. init keeps the context and
// the config; start loads the catalogue (DJXCatalogue, from its data file) and reports the result; then
// service() serves the catalogue and factory() makes the player widgets (plain views, no video).
package com.bytedance.sdk.djx;

import android.content.Context;

import com.bytedance.sdk.djx.model.DramaItem;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.bytedance.sdk.djx.utils.InnerManager;

import java.util.Collections;
import java.util.Map;

public final class DJXSdk {
    static DJXSdkConfig config;
    private static boolean started;
    private static final Factory FACTORY = new Factory();

    private DJXSdk() {}

    public interface StartListener {
        void onStartComplete(boolean success, String msg);
    }

    /** configName names the host's settings of the real SDK; this stand-in has none to read. */
    public static void init(Context context, String configName, DJXSdkConfig sdkConfig) {
        InnerManager.init(context.getApplicationContext());
        config = sdkConfig;
    }

    /** Answers at once: false before init, or when the catalogue can't be read. */
    public static void start(StartListener listener) {
        String msg = "success";
        if (InnerManager.getContext() == null) {
            msg = "DJXSdk.init was not called";
        } else {
            try {
                DJXCatalogue.get();
                started = true;
            } catch (RuntimeException e) {
                msg = e.getMessage();
            }
        }
        if (listener != null) listener.onStartComplete(started, msg);
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXService service() {
        return DJXCatalogue.get();
    }

    public static Factory factory() {
        return FACTORY;
    }

    static boolean isTeenagerMode() {
        return config != null && config.privacyController != null && config.privacyController.isTeenagerMode();
    }

    static Map<String, Object> logParams() {
        Map<String, Object> p = config == null || config.logParamsProvider == null ? null : config.logParamsProvider.get();
        return p == null ? Collections.<String, Object>emptyMap() : p;
    }

    static Object setting(String key) {
        return config == null || config.getInternalSettings() == null ? null : config.getInternalSettings().get(key);
    }

    public static final class Factory {
        /** null when the catalogue has no drama of that id. */
        public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
            DramaItem drama = DJXCatalogue.get().find(params.id);
            return drama == null ? null : DJXPlayerWidget.detail(drama, params);
        }

        public IDJXWidget createDraw(DJXWidgetDrawParams params) {
            return DJXPlayerWidget.draw(params);
        }
    }
}
