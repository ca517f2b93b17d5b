/*
 * Runs a search in the short-drama SDK and passes the answer to an ApiCallback as a
 * SearchResponse: errors go to onFailure with the SDK's code and message, results go to onSuccess.
 */
package com.alralin.nounsdk.proguard.api

import com.alralin.nounsdk.proguard.callback.ApiCallback
import com.alralin.nounsdk.proguard.response.SearchResponse
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DramaItem
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus

/** The short-drama SDK's search, answered on the main thread after the call returns. */
object DramaApi {
    /** [filterFlag]: also match categories and descriptions (the SDK's fuzzy search). */
    @JvmStatic
    fun search(keyword: String, filterFlag: Boolean, page: Int, size: Int, callback: ApiCallback<SearchResponse>) {
        DJXSdk.service().searchDrama(keyword, filterFlag, page, size, object : IDJXService.IDJXDramaCallback {
            override fun onError(code: Int, msg: String?) {
                ThreadPlus.runInUIThreadDelayed(0, Runnable { callback.onFailure(code, msg, null) })
            }

            override fun onSuccess(dramas: List<DJXDrama>?, extra: Map<String, Any>?) {
                // Only DramaItem entries are kept, and a null list gives an empty one. has_more is
                // true only when the extra holds the Boolean true; a missing map or key, or the
                // string "true", gives false.
                val response = SearchResponse(dramas.orEmpty().filterIsInstance<DramaItem>(), extra?.get("has_more") == true)
                ThreadPlus.runInUIThreadDelayed(0, Runnable { callback.onSuccess(response) })
            }
        })
    }
}
