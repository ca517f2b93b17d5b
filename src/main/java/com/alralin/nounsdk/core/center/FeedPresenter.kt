/*
 * Loads pendants for the feed screen in two steps. It first asks for the push page's pendant keys,
 * then loads them into the view's activity tagged drama_feed, and FeedPendantCallback delivers the
 * result to the view.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.djx.core.business.base.g
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.ListCallback
import com.alralin.nounsdk.proguard.config.PendantLoader

class FeedPresenter : g<FeedContract.FeedViewContract>(), FeedContract.FeedPresenterContract {

    fun getView(): FeedContract.FeedViewContract? {
        return a_
    }

    fun loadFeedPendants() {
        PendantLoader.requestPagePendants("push_page", object: ListCallback {
            override fun onSuccess(pendantKeys: List<String>) {
                PendantLoader
                    .loadPendants(getView()?.getActivity(), "drama_feed", pendantKeys, FeedPendantCallback(this@FeedPresenter))
            }

            // A failed key request is only logged; the view is not told.
            override fun onFailure() {
                Logger.d("GetPagePendantRequest onFailed")
            }

        })
    }

}
