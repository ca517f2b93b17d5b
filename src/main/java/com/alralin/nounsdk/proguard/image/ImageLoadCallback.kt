package com.alralin.nounsdk.proguard.image

/** The outcome of one load into an ImageView, on the main thread. */
interface ImageLoadCallback {
    fun onSuccess()

    fun onError()
}
