package com.alralin.nounsdk.proguard.drama2;

import android.app.Activity;
import android.content.Context;

/**
 * The screen that a drama presenter's view lives on. Java, so that the screen overrides getActivity()
 * and the presenter reads it as {@code view.activity}.
 */
public interface DramaScreen {
    Activity getActivity();

    Context getContext();
}
