// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): what its ads do. Not part of
// the network's API: tests set an outcome per kind of ad; the defaults load, show, reward and close.
package com.ss.union.game.sdk.ad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LGAdStandIn {
    /** The error code of a native ad whose render fails. */
    public static final int CODE_RENDER_FAIL = -3;

    /** What one kind of ad does; read when an ad of that kind loads. */
    public static final class Outcome {
        /** Not 0: the load fails with this code and loadErrorMessage. */
        public int loadErrorCode;
        public String loadErrorMessage = "no ad";
        /** The eCPM that each loaded ad carries. */
        public String ecpm = "100";
        /** How long a full-screen or splash ad plays before it ends (ms). */
        public long playMillis;
        /** The reward that a reward video reports at its end: verified or not. */
        public boolean rewardVerified = true;
        /** The user clicks the ad once it shows. */
        public boolean userClicks;
        /** The user closes (skips, dislikes) the ad as soon as it shows: no completion, no reward. */
        public boolean userClosesEarly;
        /** A native ad fails to render. */
        public boolean renderFails;
    }

    /** How long a full-screen ad (a reward video, an interstitial) plays unless a test sets another length: a plain reward video's. */
    public static final long VIDEO_MILLIS = 15_000;

    public static Outcome splash = new Outcome();
    public static Outcome reward = fullScreen();
    public static Outcome interstitial = fullScreen();
    public static Outcome nativeAd = new Outcome();
    /** The code ids that were asked for, in order. */
    public static final List<String> loads = new CopyOnWriteArrayList<>();
    /** The code ids of the splash ads that were destroyed, in order. */
    public static final List<String> destroyedSplashes = new CopyOnWriteArrayList<>();

    /** Back to the defaults for every kind, and no loads or destroyed splashes seen. */
    public static void reset() {
        splash = new Outcome();
        reward = fullScreen();
        interstitial = fullScreen();
        nativeAd = new Outcome();
        loads.clear();
        destroyedSplashes.clear();
    }

    private static Outcome fullScreen() {
        Outcome outcome = new Outcome();
        outcome.playMillis = VIDEO_MILLIS;
        return outcome;
    }

    private LGAdStandIn() {
    }
}
