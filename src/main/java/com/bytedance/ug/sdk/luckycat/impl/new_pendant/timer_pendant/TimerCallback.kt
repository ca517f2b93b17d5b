/*
 * Receives a countdown's remaining milliseconds on each tick, then its finish.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

interface TimerCallback {
    fun onTick(millisUntilFinished: Long)
    fun onFinish()
}
