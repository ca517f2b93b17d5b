package com.alralin.nounsdk.proguard.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

/** Receives one load of [ImageLoader], on the main thread. */
interface ImageTarget {
    fun onBitmapLoaded(bitmap: Bitmap?, options: ImageLoader.Options?)

    fun onLoadStarted(placeHolderDrawable: Drawable?)

    fun onLoadFailed(failDrawable: Drawable?)
}
