package com.alralin.nounsdk.proguard.callback

/** The answer of an SDK API call, on the main thread. */
interface ApiCallback<T> {
    fun onSuccess(response: T)

    fun onFailure(code: Int, message: String?, response: T?)
}
