/*
 * Declares the presenter and view pair for the drama center screen on the DJX SDK base contracts.
 * The view receives category tabs, paged drama lists, history and pendants. History and pendant
 * display do nothing by default, so a view that does not need them can leave them out.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

interface DramaCenterContract {

    interface DramaCenterPresenterContract : com.bytedance.sdk.djx.core.business.base.a.a_2

    interface DramaCenterViewContract : com.bytedance.sdk.djx.core.business.base.a.b {

        fun showCategories(categoryList: List<String>)

        fun getActivity(): Activity?

        fun showMoreDramas(refresh: Boolean, hasMore: Boolean, itemList: List<DJXDrama>)

        fun showDramaList(dramaList: List<DJXDrama>?) {}

        fun showPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>){

        }
    }
}
