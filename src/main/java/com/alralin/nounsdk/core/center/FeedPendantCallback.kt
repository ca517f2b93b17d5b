/*
 * Passes both pendant lists from the pendant loader to the feed presenter's view; if no view is
 * attached, the result is dropped.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.alralin.nounsdk.proguard.config.PendantRefreshCallback

class FeedPendantCallback(private val presenter: FeedPresenter) : PendantRefreshCallback {
    override fun onPendantsLoaded(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) {
        presenter.getView()?.showPendants(pendantList, refreshablePendants)
    }
}
