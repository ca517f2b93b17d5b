/*
 * Declares the presenter and view pair for the feed screen on the DJX SDK base contracts; the view
 * only shows pendants and supplies their activity.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

interface FeedContract {
    interface FeedPresenterContract : com.bytedance.sdk.djx.core.business.base.a.a_2

    interface FeedViewContract : com.bytedance.sdk.djx.core.business.base.a.b {
        fun showPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>)

        fun getActivity(): Activity?
    }
}
