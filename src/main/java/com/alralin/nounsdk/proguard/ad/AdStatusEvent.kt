package com.alralin.nounsdk.proguard.ad

import com.alralin.nounsdk.proguard.event.PendantEvent

/**
 * Whether an ad may be preloaded now (the player has buffered far enough ahead). The feed and the
 * detail screen post it as AdPreloadConditionEvent / AdPreloadEvent; the timer pendant preloads
 * its ad once it is ready.
 */
class AdStatusEvent(val isReady: Boolean) : PendantEvent()
