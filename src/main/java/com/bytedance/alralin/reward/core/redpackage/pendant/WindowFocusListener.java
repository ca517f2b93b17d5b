package com.bytedance.alralin.reward.core.redpackage.pendant;

/**
 * The host's listener of the pendant window's focus.
 */
public interface WindowFocusListener {
    void onWindowFocusChanged(boolean hasFocus);
}
