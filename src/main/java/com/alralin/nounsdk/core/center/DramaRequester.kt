/*
 * Thin wrappers over the DJX SDK service that fix the page sizes: 20 per page for category and
 * recommend lists, and 100 for the hot list. Watch history loads only its first page of 30.
 * Callbacks are passed straight to the SDK.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService

object DramaRequester {

    fun requestCategoryList(callback: IDJXService.IDJXDramaCategoryCallback?) {
        DJXSdk.service().requestDramaCategoryList(callback)
    }

    fun requestDramaByCategory(
        category: String,
        pageIndex: Int,
        callback: IDJXService.IDJXDramaCallback?
    ) {
        DJXSdk.service().requestDramaByCategory(category, pageIndex, 20, callback)
    }

    fun requestRecommendDrama(
        pageIndex: Int,
        callback: IDJXService.IDJXDramaCallback?
    ) {
        DJXSdk.service().requestAllDramaByRecommend(pageIndex, 20, callback)
    }

    fun requestHotDrama(pageIndex: Int, callback: IDJXService.IDJXDramaCallback?) {
        // 100 per page, and the presenter stops paging this list after its first result.
        DJXSdk.service().requestDramaByHot(pageIndex, 100, callback)
    }

    fun requestDramaHistory(callback: IDJXService.IDJXDramaCallback?) {
        DJXSdk.service().getDramaHistory(1, 30, callback)
    }
}
