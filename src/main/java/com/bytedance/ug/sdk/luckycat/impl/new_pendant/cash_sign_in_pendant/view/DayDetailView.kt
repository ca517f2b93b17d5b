/*
 * FrameLayout holding a day, today and DayReward that only the class itself can set; reading
 * detail before it is set throws.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view

import android.content.Context
import android.widget.FrameLayout
import com.alralin.nounsdk.proguard.hf.DayReward

class DayDetailView(context: Context) : FrameLayout(context) {
    var day = 0
        private set
    var today = 0
        private set
    lateinit var detail: DayReward
        private set
}
