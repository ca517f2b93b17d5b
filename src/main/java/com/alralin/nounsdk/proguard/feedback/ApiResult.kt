/*
 * Parsed server response, where success means errorCode is 0; PARSER.parse fills all three fields
 * from a JSONObject through ResponseUtils2, so the default 801 is always replaced.
 */
package com.alralin.nounsdk.proguard.feedback

import org.json.JSONObject

class ApiResult {
    var errorCode: Int = 801
    var message: String? = null
    var data: JSONObject? = null

    val isSuccess: Boolean
        get() = errorCode == 0

    companion object PARSER {
        fun parse(response: JSONObject): ApiResult {
            return ApiResult().run {
                errorCode = ResponseUtils2.getErrorCode(response)
                message = ResponseUtils2.getMessage(response)
                data = response.optJSONObject("data")
                this
            }
        }
    }

}
