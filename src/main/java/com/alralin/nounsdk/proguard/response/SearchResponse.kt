package com.alralin.nounsdk.proguard.response

import com.bytedance.sdk.djx.model.DramaItem

/** One page of search results, and whether more follow. */
class SearchResponse(val data: List<DramaItem>, @get:JvmName("hasMore") val hasMore: Boolean)
