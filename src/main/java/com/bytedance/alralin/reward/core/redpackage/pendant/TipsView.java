/*
 * Lets DpUtils.showTipOnView show a timed text tip on any pendant view type.
 */
package com.bytedance.alralin.reward.core.redpackage.pendant;

public interface TipsView {
    void showTips(String text,long timeMillis);
}
