package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import android.os.CountDownTimer

class PendantCountdownTimer constructor(
    private val totalMillis: Long,
    private val intervalMillis: Long,
    private val callback: TimerCallback,
) {
    private var timer: CountDownTimer? = null

    private var paused = false

    private var remainingMillis: Long = totalMillis

    private var finished = false

    fun start() {
        if (timer == null) {
            startCountDown(totalMillis)
        }

        // CountDownTimer.start always restarts from its full length, so after pause or reset a new
        // timer is built from remainingMillis.
        if (paused) {
            startCountDown(remainingMillis)
            paused = false
        }
        timer?.start()
    }

    fun reset() {
        cancelTimer()

        remainingMillis = totalMillis
        startCountDown(totalMillis)
        paused = true
    }

    /**
     * 重启，会倒计时归零 然后开始
     */
    fun restart() {
        reset()
        timer?.start()
        // The new timer runs from its full length, so a later start or resume has nothing to rebuild.
        paused = false
    }

    /**
     * 暂停，会cancel倒计时，下次可以[resume]继续
     */
    fun pause() {
        // Marks that the next start must rebuild the timer.
        paused = true
        timer?.cancel()
    }

    /**
     * 如果之前暂停了，可以resume恢复运行
     */
    fun resume() {
        if (paused) {
            start()
        }
    }

    fun cancelTimer() {
        timer?.cancel()
    }

    private fun startCountDown(millis: Long) {
        // A timer still counting is cancelled, so that one never runs beside another.
        timer?.cancel()
        finished = false
        timer = object : CountDownTimer(millis, intervalMillis) {
            override fun onTick(millisUntilFinished: Long) {
                // Saved only on ticks, so a resume repeats up to one interval that elapsed since
                // the last tick.
                remainingMillis = millisUntilFinished
                callback.onTick(remainingMillis)
            }

            override fun onFinish() {
                finished = true
                callback.onFinish()
            }
        }
    }
}
