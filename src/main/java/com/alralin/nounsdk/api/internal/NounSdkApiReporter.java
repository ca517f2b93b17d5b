/*
 * Records SDK lifecycle events in a local NativeKV store so they can be collected later. The
 * events cover plugin register start and finish, and the steps of SDK init. Each log method builds
 * a JSON object from its arguments, adds the ad SDK version when an ad SDK is present, and adds a
 * report timestamp. It then passes the object's string to saveLocalData, which appends it to an
 * array kept for that event and capped at DATA_NUM_LIMIT. Readers fetch an event's batch with
 * getEventParams and drop it with clear. All of this goes through the single instance returned by
 * getInstance.
 */
package com.alralin.nounsdk.api.internal;

import android.content.Context;

import com.bykv.vk.openvk.TTVfSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.nativekv.NativeKV;
import com.alralin.nounsdk.api.utils.AdSdkUtils;
import com.alralin.nounsdk.api.utils.ApiContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NounSdkApiReporter {

    public static final String EVENT_REGISTER_START = "noun_plugin_register_start";
    public static final String EVENT_REGISTER_FINISH = "noun_plugin_register_finish";
    public static final String EVENT_LAUNCH = "noun_app_launch";

    public static final String EVENT_SDK_INIT_START = "noun_sdk_init_start";
    public static final String EVENT_SDK_INIT = "noun_sdk_init";
    public static final String EVENT_SDK_INIT_PRIVACY = "noun_sdk_init_privacy";
    public static final String EVENT_SDK_INIT_AD_FINISHED = "noun_sdk_init_ad";

    public static final String KEY_IS_INSTALLED = "is_installed";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_STATUS = "status"; // 0为失败 1为成功
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_MESSAGE = "error_message";
    public static final String KEY_PLUGIN_VERSION = "plugin_version";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_DURATION_PRIVACY = "duration_privacy";
    public static final String KEY_DURATION_AD = "duration_ad";
    public static final String KEY_DURATION_WAIT_AD = "duration_wait_ad";
    public static final String KEY_PANGLE_VERSION = "pangle_version";
    public static final String KEY_REPORT_TIME = "report_time";
    public static final String KEY_COUNT = "count";

    public static final int VALUE_STATUS_SUCCESS = 1;
    public static final int VALUE_STATUS_FAIL = 0;

    // max number of cached entries per event
    public static final int DATA_NUM_LIMIT = 100;
    /**
     * Store opened once in the constructor; each event name is used as a key inside it, mapping to
     * that event's cached array.
     */
    private NativeKV mNativeKV;
    private String mNativeKVDir;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization ensures it is created only once, even across threads.
     */
    private static class InnerHolder {
        private static final NounSdkApiReporter instance = new NounSdkApiReporter();
    }

    public static NounSdkApiReporter getInstance() {
        return InnerHolder.instance;
    }

    /**
     * The context from ApiContext is used only when NativeKV has no root directory yet; otherwise
     * the earlier NativeKV initialization is reused.
     */
    private NounSdkApiReporter() {
        Context context = ApiContext.INSTANCE.getContext();
        if (NativeKV.getRootDir() == null) {
            NativeKV.initialize(context);
        }
        mNativeKV = NativeKV.nativeKVWithID("nounsdk_plugin_reporter");
        mNativeKVDir = NativeKV.getRootDir();
    }

    public void logEventRegisterStart(boolean isInstalled, String sdkVer) {
        JSONObject jsonObject = new JSONObject();
        try {
            // is_installed is stored as 1 or 0 rather than as a JSON boolean.
            jsonObject.put(KEY_IS_INSTALLED, isInstalled ? 1 : 0);
            jsonObject.put(KEY_SDK_VERSION, sdkVer);
            // pangle_version is added only when an ad SDK is present, and isOppo picks which SDK's
            // manager supplies the version; the other log methods repeat this same branch.
            if (AdSdkUtils.isAdSdkExist()) {
                if (AdSdkUtils.isOppo()) {
                    jsonObject.put(KEY_PANGLE_VERSION, TTVfSdk.getVfManager().getSDKVersion());
                } else {
                    jsonObject.put(KEY_PANGLE_VERSION, TTAdSdk.getAdManager().getSDKVersion());
                }
            }
            jsonObject.put(KEY_REPORT_TIME, System.currentTimeMillis());
        } catch (JSONException e) {
            // A JSONException here skips the remaining puts, but the partly filled object is still
            // saved below.
            e.printStackTrace();
        }
        saveLocalData(EVENT_REGISTER_START, jsonObject.toString());
    }

    public void logEventRegisterFinish(boolean isInstalled, String sdkVer,
                                       int status, int errorCode, String pluginVersion, long duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_IS_INSTALLED, isInstalled ? 1 : 0);
            jsonObject.put(KEY_SDK_VERSION, sdkVer);
            jsonObject.put(KEY_STATUS, status);
            jsonObject.put(KEY_ERROR_CODE, errorCode);
            jsonObject.put(KEY_PLUGIN_VERSION, pluginVersion);
            // The duration is narrowed to int, so a value above 2,147,483,647 ms (about 24.8 days)
            // wraps around.
            jsonObject.put(KEY_DURATION, (int) duration);
            if (AdSdkUtils.isAdSdkExist()) {
                if (AdSdkUtils.isOppo()) {
                    jsonObject.put(KEY_PANGLE_VERSION, TTVfSdk.getVfManager().getSDKVersion());
                } else {
                    jsonObject.put(KEY_PANGLE_VERSION, TTAdSdk.getAdManager().getSDKVersion());
                }
            }
            jsonObject.put(KEY_REPORT_TIME, System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveLocalData(EVENT_REGISTER_FINISH, jsonObject.toString());
    }

    /**
     * Along with the attempt count, the privacy and ad-init durations are stored as long values,
     * while the overall init duration is cast to int.
     */
    public void logEventSdkInit(String sdkVer, int status,
                                String errorMessage, long initDuration, long privacyDuration,
                                long nounSdkInitDuration, int count) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_SDK_VERSION, sdkVer);
            jsonObject.put(KEY_ERROR_MESSAGE, errorMessage);
            jsonObject.put(KEY_ERROR_CODE, status);
            jsonObject.put(KEY_DURATION, (int) initDuration);
            jsonObject.put(KEY_DURATION_PRIVACY, privacyDuration);
            jsonObject.put(KEY_DURATION_AD, nounSdkInitDuration);
            if (AdSdkUtils.isAdSdkExist()) {
                if (AdSdkUtils.isOppo()) {
                    jsonObject.put(KEY_PANGLE_VERSION, TTVfSdk.getVfManager().getSDKVersion());
                } else {
                    jsonObject.put(KEY_PANGLE_VERSION, TTAdSdk.getAdManager().getSDKVersion());
                }
            }
            jsonObject.put(KEY_REPORT_TIME, System.currentTimeMillis());
            jsonObject.put(KEY_COUNT, count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveLocalData(EVENT_SDK_INIT, jsonObject.toString());
    }

    /**
     * Unlike the register events, the init-step events carry no sdk_version field, only the ad SDK
     * version, the timestamp and the count.
     */
    public void logEventSdkInitStart(int count) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (AdSdkUtils.isAdSdkExist()) {
                if (AdSdkUtils.isOppo()) {
                    jsonObject.put(KEY_PANGLE_VERSION, TTVfSdk.getVfManager().getSDKVersion());
                } else {
                    jsonObject.put(KEY_PANGLE_VERSION, TTAdSdk.getAdManager().getSDKVersion());
                }
            }
            jsonObject.put(KEY_REPORT_TIME, System.currentTimeMillis());
            jsonObject.put(KEY_COUNT, count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveLocalData(EVENT_SDK_INIT_START, jsonObject.toString());
    }

    public void logEventSdkPrivacy(long duration, int count) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (AdSdkUtils.isAdSdkExist()) {
                if (AdSdkUtils.isOppo()) {
                    jsonObject.put(KEY_PANGLE_VERSION, TTVfSdk.getVfManager().getSDKVersion());
                } else {
                    jsonObject.put(KEY_PANGLE_VERSION, TTAdSdk.getAdManager().getSDKVersion());
                }
            }
            jsonObject.put(KEY_REPORT_TIME, System.currentTimeMillis());
            jsonObject.put(KEY_DURATION_PRIVACY, duration);
            jsonObject.put(KEY_COUNT, count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveLocalData(EVENT_SDK_INIT_PRIVACY, jsonObject.toString());
    }

    public void logEventSdkAd(long duration, int count) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (AdSdkUtils.isAdSdkExist()) {
                if (AdSdkUtils.isOppo()) {
                    jsonObject.put(KEY_PANGLE_VERSION, TTVfSdk.getVfManager().getSDKVersion());
                } else {
                    jsonObject.put(KEY_PANGLE_VERSION, TTAdSdk.getAdManager().getSDKVersion());
                }
            }
            jsonObject.put(KEY_REPORT_TIME, System.currentTimeMillis());
            jsonObject.put(KEY_COUNT, count);
            jsonObject.put(KEY_DURATION_AD, duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveLocalData(EVENT_SDK_INIT_AD_FINISHED, jsonObject.toString());
    }

    /**
     * The stored value is a JSON array whose elements are the event objects' strings, not nested
     * objects, so a reader must parse each element again.
     */
    private void saveLocalData(String key, String data) {
        try {
            String cacheData = mNativeKV.getString(key, null);
            JSONArray mCacheArray = new JSONArray();
            if (cacheData != null) {
                // If the stored text is not a valid JSON array, the exception skips the append,
                // and the new event is not saved.
                mCacheArray = new JSONArray(cacheData);
            }
            // remove old data if cache full
            if (mCacheArray.length() >= DATA_NUM_LIMIT) {
                // Keeps the newest entries: with 100 stored, index 0 is removed and the new entry
                // is appended, which leaves 100 again.
                mCacheArray.remove(0);
            }
            mCacheArray.put(data);
            mNativeKV.edit().putString(key, mCacheArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty array when nothing is stored under the key or the stored text fails to
     * parse. Its elements are the strings written by saveLocalData.
     */
    public JSONArray getEventParams(String key) {
        String cacheData = mNativeKV.getString(key, null);
        JSONArray mCacheArray = new JSONArray();
        if (cacheData != null) {
            try {
                mCacheArray = new JSONArray(cacheData);
            } catch (JSONException e) {
            }
        }
        return mCacheArray;
    }

    public void clear(String key) {
        // Writes null for the key, which drops the event's cached batch. Call it right after
        // getEventParams has taken the batch, or events logged in between are lost as well.
        mNativeKV.putString(key, null);
    }

    public String getNativeKVDir() {
        // Root directory read once in the constructor, after any NativeKV initialization that the
        // constructor triggered.
        return mNativeKVDir;
    }

}
