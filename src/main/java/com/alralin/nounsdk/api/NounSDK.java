package com.alralin.nounsdk.api;

import android.os.SystemClock;

import com.alralin.nounsdk.proguard.init.NounSdkInitializer;

/**
 * The host's entry: NounSDK.init(config, listener). The timestamps are SystemClock.elapsedRealtime()
 * values of the init's stages, 0 until the stage is reached.
 */
public class NounSDK {

    public static long initStartTimeStamp = 0L;
    public static long initPrivacyConfirmTimeStamp = 0L;
    public static long initAdStartWaitTimeStamp = 0L;
    public static long initAdFinishedTimeStamp = 0L;
    public static int initCount = 0;
    public static boolean initSuccess = false;

    public interface InitListener {
        /**
         * @param code a NounErrorCode value, NounErrorCode.OK on success
         */
        void onInitResult(boolean success, int code, String message);
    }

    public static void init(NounSdkConfig config, InitListener listener) {
        initStartTimeStamp = SystemClock.elapsedRealtime();
        NounSdkInitializer.INSTANCE.init(config, listener);
    }

    public static long getInitPrivacyConfirmTimeStamp() {
        return initPrivacyConfirmTimeStamp;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
