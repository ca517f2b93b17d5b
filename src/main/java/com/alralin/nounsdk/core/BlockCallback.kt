package com.alralin.nounsdk.core

/** The answer to a blocked episode: its unlock's reward has arrived (the presenter calls it onUnlocked). */
interface BlockCallback {
    fun onRewardArrived()

    fun onUnlocked() = onRewardArrived()
}
