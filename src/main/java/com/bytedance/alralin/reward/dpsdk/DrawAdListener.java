/*
 * Subclasses IDPAdListener without overriding anything, so all base callbacks are kept as they
 * are.
 */
package com.bytedance.alralin.reward.dpsdk;

import com.bytedance.sdk.dp.IDPAdListener;

public class DrawAdListener extends IDPAdListener {
}
