/*
 * Checks that NounSDK.init with a full config reports success to its listener, and that it records
 * its state: the init-success flag, a count that rises by one, and start, privacy-confirm and
 * ad-wait timestamps in order. Afterwards, NounSdkImpl holds the same config object.
 */
package com.alralin.nounsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alralin.nounsdk.core.NounSdkImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NounSDKTest {

    @Test
    public void initReachesListenerAndSetsTimestamps() {
        Context context = RuntimeEnvironment.getApplication();
        NounSdkConfig config = new NounSdkConfig(context, "site", "app", null, "cfg", "online",
                java.util.Collections.emptyMap(), new AbsDramaTabProvider() {});
        List<Object> results = new ArrayList<>();
        // The count is read before init, so the check does not depend on inits run earlier.
        int count = NounSDK.initCount;
        NounSDK.init(config, (success, code, message) -> {
            results.add(success);
            results.add(code);
        });
        // The asserts run without idling, so the listener has already run by the time init
        // returns.
        assertEquals(2, results.size());
        assertEquals(true, results.get(0));
        assertEquals(NounErrorCode.OK, results.get(1));
        assertTrue(NounSDK.isInitSuccess());
        assertEquals(count + 1, NounSDK.initCount);
        assertTrue(NounSDK.initStartTimeStamp > 0);
        assertTrue(NounSDK.initPrivacyConfirmTimeStamp >= NounSDK.initStartTimeStamp);
        assertTrue(NounSDK.initAdFinishedTimeStamp >= NounSDK.initAdStartWaitTimeStamp);
        assertEquals(config, NounSdkImpl.INSTANCE.getConfig());
    }
}
