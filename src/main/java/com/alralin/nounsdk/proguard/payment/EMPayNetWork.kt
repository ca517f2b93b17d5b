/*
 * Carries out EMPay's HTTP requests through NetworkClient. Each exec call submits its work through
 * ThreadPlus.submitRunnable, and that work turns the response body into an EMPayResponse for the
 * callback. GET params go into the URL query, and POST params become a JSON body.
 */
package com.alralin.nounsdk.proguard.payment

import android.net.Uri
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.empay.IEMNetCallback
import com.alralin.empay.IEMNetWork
import com.alralin.empay.model.EMPayResponse
import com.alralin.nounsdk.proguard.feedback.NetworkClient
import org.json.JSONObject

class EMPayNetWork : IEMNetWork {

    override fun execGet(url: String, params: Map<String, String>, headers: MutableMap<String, String>, callback: IEMNetCallback?) {
        // The params go into the URL's query
        val query = params.entries.fold(Uri.parse(url).buildUpon()) { builder, (k, v) -> builder.appendQueryParameter(k, v) }
        ThreadPlus.submitRunnable { doGet(query.build().toString(), headers, callback) }
    }

    override fun execPost(url: String, params: MutableMap<String, String>, headers: MutableMap<String, String>, callback: IEMNetCallback?) {
        ThreadPlus.submitRunnable { doPost(params, url, callback, headers) }
    }

    private fun doGet(url: String, headers: MutableMap<String, String>, callback: IEMNetCallback?) {
        val response = NetworkClient.get(0, url, headers)
        // An empty body is replaced with {} so that JSONObject still parses and the callback still
        // gets a response.
        val parser = EMPayResponse.parser(JSONObject(response.content.ifEmpty { "{}" }))
        // With a null callback the parsed result is dropped.
        callback?.onResult(parser)
    }

    private fun doPost(params: MutableMap<String, String>, url: String, callback: IEMNetCallback?, header: MutableMap<String, String>) {
        val jsonObject = JSONObject()
        params.forEach { (key, value) -> jsonObject.putOpt(key, value) }
        val headers = HashMap<String, String>()

        headers.putAll(header)

        val response = NetworkClient.post(0, url, jsonObject, headers, true)
        // Same empty-body handling as doGet, so a POST with no reply content still reaches the
        // callback.
        val parser = EMPayResponse.parser(JSONObject(response.content.ifEmpty { "{}" }))
        callback?.onResult(parser)
    }
}
