// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): what its ads share (not part of its API).
// An ad is a plain view with its title and a close word; its callbacks run on the main thread. Reward videos and
// interstitials play in their own plain activity (StandInAdActivity), as the network's do; splash ads over the given one.
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.LGAdStandIn;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;

import org.json.JSONException;
import org.json.JSONObject;

abstract class StandInAd {
    /** The full-screen ad that plays now: one at a time, as each would cover the screen. */
    private static StandInAd playing;
    private static StandInAd starting;
    final String codeID;
    final LGAdStandIn.Outcome outcome;
    private final Handler main = new Handler(Looper.getMainLooper());
    View view;
    boolean shown;
    boolean closed;
    private boolean completed;
    private String title;
    private String closeWord;
    /** The ad's own activity, when it plays in one. */
    private Activity screen;

    StandInAd(LGMediationAdBaseConfigAdDTO dto, LGAdStandIn.Outcome outcome) {
        this.codeID = dto.codeID;
        this.outcome = outcome;
    }

    /** Runs r on the main thread after delay ms, unless the ad is closed by then. */
    void later(long delay, Runnable r) {
        main.postDelayed(() -> {
            if (!closed) r.run();
        }, delay);
    }

    /** The ad's view: its title in the middle, a close word at the top end that runs onClose, clicks on the rest. */
    View plainView(Context context, String title, String closeWord, int background, int text, Runnable onClose) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(background);
        root.setOnClickListener(v -> onClicked());
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(text);
        titleView.setPadding(32, 48, 32, 48);
        root.addView(titleView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText(closeWord);
        close.setTextColor(text);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> onClose.run());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return root;
    }

    /**
     * Plays the ad full screen over the activity (a splash): shown (and clicked), then ended after
     * playMillis and closed; or closed by the user before it ends (a skip). An ad still playing is
     * ended with no more callbacks, as when the app moves on to the next one.
     */
    void play(Activity activity, String title, String closeWord) {
        begin(title, closeWord);
        show(activity, false);
    }

    /** Plays the ad in its own activity (a reward video, an interstitial), started from the given one. */
    void playInOwnActivity(Activity from, String title, String closeWord) {
        begin(title, closeWord);
        starting = this;
        from.startActivity(new Intent(from, StandInAdActivity.class));
    }

    private void begin(String title, String closeWord) {
        if (playing != null) playing.close();
        playing = this;
        shown = true;
        this.title = title;
        this.closeWord = closeWord;
    }

    /** The ad whose activity is starting; the activity takes it once. */
    static StandInAd takeStarting() {
        StandInAd ad = starting;
        starting = null;
        return ad;
    }

    /** Shows the ad: as the content of its own activity, or over the activity's content. */
    void show(Activity activity, boolean own) {
        if (closed) {
            if (own) activity.finish();
            return;
        }
        view = plainView(activity, title, closeWord, Color.rgb(32, 32, 32), Color.WHITE, this::userClose);
        if (own) {
            screen = activity;
            activity.setContentView(view);
        } else {
            activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        }
        later(0, () -> {
            onShown();
            if (outcome.userClicks) onClicked();
        });
        if (outcome.userClosesEarly) {
            later(0, this::userClose);
            return;
        }
        later(outcome.playMillis, () -> {
            completed = true;
            onEnded();
            later(0, this::userClose);
        });
    }

    /** The user closes the ad: its own activity ends, then the callbacks tell of the close. */
    private void userClose() {
        if (closed) return;
        close();
        if (screen != null) screen.finish();
        if (!completed) onSkipped();
        onDismissed();
    }

    /** Takes the ad's view down; no callback runs after this. Its own activity stays until it is finished. */
    void close() {
        closed = true;
        if (playing == this) playing = null;
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    void onShown() {
    }

    void onClicked() {
    }

    void onEnded() {
    }

    void onSkipped() {
    }

    void onDismissed() {
    }

    /** The eCPM as the network describes it. */
    String ecpmJson(String ritType) {
        try {
            return new JSONObject().put("adnName", "stand-in").put("ecpm", outcome.ecpm)
                    .put("slotID", codeID).put("adRitType", ritType).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
