/*
 * Declares a browser service that opens schemas, registers bridge configuration per host, and
 * returns browser fragments for URLs.
 */
package com.bytedance.ug.sdk.luckycat.api

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment

interface IBrowserService {

    // 跳转到指定schema
    fun openSchema(context: Context, schemaModel: SchemaModel): Boolean

    // 跳转到指定schema
    fun openSchema(context: Context, schema: String): Boolean

    fun registerBrowserConfig(host: String, config: BrowserConfig)

    // 获取指定url的浏览器fragment
    fun getBrowserFragment(url: String): ITaskTabFragment


    /**
     * Per-host settings: the bridge method classes, event names, user-agent suffix and headers all
     * default to empty, so only queryParamProvider must be supplied.
     */
    data class BrowserConfig(
            val methods: Set<Class<out XBridgeMethod>> = setOf(),
            val events: Set<String> = setOf(),
            val userAgentSuffix: String = "",
            val headers: Map<String, String> = hashMapOf(),
            val queryParamProvider: IQueryParamProvider
    )
}
