package com.bytedance.alralin.reward.core.redpackage.pendant;

/**
 * The host's listener of clicks on the floating pendant.
 */
public interface FloatClickListener {
    void onFloatViewClick(boolean isFloatView, String time);
}
