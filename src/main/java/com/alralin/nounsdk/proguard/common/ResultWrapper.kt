package com.alralin.nounsdk.proguard.common

/**
 * Generic result callback: the result (may be null), a code (0 is success) and a message.
 */
interface ResultWrapper<T> {
    fun onResult(result: T?, code: Int, msg: String?)
}
