package com.alralin.nounsdk.proguard.net

/**
 * A backend answer with its HTTP status, parsed body and response headers. It is valid on a 2xx
 * status with a body.
 */
class ApiResponse<T>(val code: Int, val data: T?, val headers: Map<String, String>?) {
    val isValid: Boolean
        get() = code in 200..299 && data != null
}
