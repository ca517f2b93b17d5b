/*
 * Acts as an image load target that writes the loaded bitmap as a full quality PNG to
 * cacheDir/fileName. Once loading ends in either callback, the target removes itself from
 * TargetRegistry.targets().
 */
package com.alralin.nounsdk.proguard.init

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.image.ImageTarget
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class BitmapCacheTarget(private val cacheDir: File, private val fileName: String) : ImageTarget {

    override fun onBitmapLoaded(bitmap: Bitmap?, options: ImageLoader.Options?) {
        try {
            // A null bitmap writes nothing but still unregisters in the finally block.
            if (bitmap != null) {
                val cacheFile = File(cacheDir, fileName)
                // Closed by use, also when writing throws.
                FileOutputStream(cacheFile).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs on success, on IOException and on any other exception, so the registry entry
            // never outlives the load.
            TargetRegistry.targets().remove(this)
        }
    }

    override fun onLoadStarted(placeHolderDrawable: Drawable?) {}

    override fun onLoadFailed(failDrawable: Drawable?) {
        TargetRegistry.targets().remove(this)
    }
}
