/*
 * Passes both pendant lists from the pendant loader to the drama center presenter's view; if no
 * view is attached, nothing is shown.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.alralin.nounsdk.proguard.config.PendantRefreshCallback

class DramaPendantCallback(private val presenter: DramaCenterPresenter) : PendantRefreshCallback {
    override fun onPendantsLoaded(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) {
        presenter.getView()?.showPendants(pendantList, refreshablePendants)
    }
}
