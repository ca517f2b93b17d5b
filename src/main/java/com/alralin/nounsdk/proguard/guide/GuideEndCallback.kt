/*
 * Called by a guide once it has finished, so waiting guides can proceed.
 */
package com.alralin.nounsdk.proguard.guide

interface GuideEndCallback {
    fun onGuideEnd(guide: Guide)
}
