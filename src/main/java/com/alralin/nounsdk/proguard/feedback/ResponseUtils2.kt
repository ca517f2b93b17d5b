/*
 * Reads the error code and the message from a server response that may use either of two field
 * layouts.
 */
package com.alralin.nounsdk.proguard.feedback

import com.alralin.nounsdk.api.utils.NounLogger
import org.json.JSONObject

object ResponseUtils2 {

    fun getErrorCode(response: JSONObject): Int {
        try {
            // err_no wins over code; a code such as PC1002 gives 1002, while a code without the PC
            // prefix, an unparsable suffix such as PCx, or neither key gives -1.
            if (response.has("err_no")) {
                return response.optInt("err_no")
            } else if (response.has("code")) {
                val errCode = response.optString("code")
                if (errCode.startsWith("PC")) {
                    return Integer.parseInt(errCode.substringAfter("PC"))
                }
            }
        } catch (e: Throwable) {
            NounLogger.d("ResponseUtils", "getIntErrorCode", e)
        }
        return -1
    }

    /** getErrorCode, under the name the red-packet nodes call. */
    fun getIntErrorCode(response: JSONObject): Int = getErrorCode(response)

    /**
     * message is preferred over err_tips, and with neither key the result is an empty string.
     */
    fun getMessage(response: JSONObject): String {
        return when {
            response.has("message") -> response.optString("message")
            response.has("err_tips") -> response.optString("err_tips")
            else -> ""
        }
    }
}
