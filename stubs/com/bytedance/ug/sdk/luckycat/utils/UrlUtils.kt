// Stand-in for the LuckyCat SDK (outside code): its URL helper.
package com.bytedance.ug.sdk.luckycat.utils

import java.net.URLEncoder

object UrlUtils {
    /** [url] with [params] added to its query, each key and value URL-encoded. */
    @JvmStatic
    fun appendParams(url: String, params: Map<String, String>?): String {
        if (params.isNullOrEmpty()) return url
        val query = params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
        return url + (if ('?' in url) "&" else "?") + query
    }
}
