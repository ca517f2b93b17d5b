/*
 * Loads images for ImageViews through a fluent builder: with() makes a loader on the application
 * context, load() starts an Options, and into() resolves the target size. into() then checks a
 * shared LruCache keyed by source, size, crop and bitmap config. On a miss it shows the
 * placeholder, reads and decodes the source on a TaskExecutor thread, caches the bitmap and posts
 * the result through the main looper. A shared weak map records the latest Options for each
 * ImageView, so answers from superseded loads are dropped.
 */
package com.alralin.nounsdk.proguard.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.util.LruCache
import android.widget.ImageView
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import java.io.FileInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.WeakHashMap
import kotlin.math.max

/**
 * The SDK's image loader: `ImageLoader.with(ctx).load(url)...into(imageView)`. It reads http(s)
 * URLs, file paths, `file:///android_asset/` and other content URIs on a background thread, decodes
 * and scales there, keeps results in a memory cache and sets them on the main thread.
 */
class ImageLoader private constructor(private val context: Context) {

    /**
     * Each call starts a fresh request; requests share only the companion's cache and view map.
     */
    fun load(url: String?): Options = Options(context, url)

    /** One request: where from, how to decode and scale, and where to. */
    class Options internal constructor(private val context: Context, val url: String?) {
        var config: Bitmap.Config = Bitmap.Config.ARGB_8888
            private set
        var targetWidth = 0
            private set
        var targetHeight = 0
            private set
        var tag: Any? = null
            private set
        private var centerCrop = false
        private var fit = false
        private var roundCorners = false
        private var placeholderRes = 0
        private var readCache = true
        private var storeCache = true

        fun config(config: Bitmap.Config) = apply { this.config = config }

        // A zero or negative width or height makes decode keep the image's own size, with no
        // sampling or scaling.
        fun resize(width: Int, height: Int) = apply { targetWidth = width; targetHeight = height }

        /** Scales to the ImageView's size, when it is known at into(). */
        fun fit() = apply { fit = true }

        // Takes effect only with a positive target size. It is part of the cache key, so cropped
        // and stretched results are kept apart.
        fun centerCrop() = apply { centerCrop = true }

        // Applied only by into(ImageView), when the bitmap is set, with a 4 dp radius: 12 px at
        // density 3.
        fun roundCorners() = apply { roundCorners = true }

        // Zero, the default, shows no placeholder.
        fun placeholder(resId: Int) = apply { placeholderRes = resId }

        fun tag(tag: Any) = apply { this.tag = tag }

        fun memoryPolicy(policy: CachePolicy, vararg more: CachePolicy) = apply {
            // Each NO_CACHE turns off the cache lookup, and any other policy turns off storing.
            // Nothing turns them back on, so memoryPolicy(NO_CACHE, NO_STORE) disables both.
            for (p in more.toList() + policy) if (p == CachePolicy.NO_CACHE) readCache = false else storeCache = false
        }

        @JvmOverloads
        fun into(view: ImageView, callback: ImageLoadCallback? = null) {
            // A view not yet laid out keeps the size set by resize, if any.
            if (fit && view.width > 0 && view.height > 0) resize(view.width, view.height)
            // Recorded before loading, so a later into() on the same view makes this load's answer
            // stale.
            views[view] = this
            into(object : ImageTarget {
                override fun onLoadStarted(placeHolderDrawable: Drawable?) {
                    placeHolderDrawable?.let { view.setImageDrawable(it) }
                }

                override fun onBitmapLoaded(bitmap: Bitmap?, options: Options?) {
                    if (views[view] !== this@Options) return // the view was given another load
                    if (roundCorners) {
                        view.setImageDrawable(RoundedBitmapDrawableFactory.create(view.resources, bitmap)
                            .apply { cornerRadius = CORNER_DP * view.resources.displayMetrics.density })
                    } else {
                        view.setImageBitmap(bitmap)
                    }
                    callback?.onSuccess()
                }

                override fun onLoadFailed(failDrawable: Drawable?) {
                    // A stale load reports nothing, and a failure leaves the placeholder in the
                    // view.
                    if (views[view] === this@Options) callback?.onError()
                }
            })
        }

        fun into(target: ImageTarget) {
            // An example key is a.png|200 x 200|true|ARGB_8888. The fit size is already applied by
            // this point, so it counts too.
            val key = "$url|$targetWidth x $targetHeight|$centerCrop|$config"
            val cached = if (readCache) cache.get(key) else null
            // A hit answers at once on the calling thread, with no placeholder and no worker.
            if (cached != null) return target.onBitmapLoaded(cached, this)
            target.onLoadStarted(if (placeholderRes != 0) context.getDrawable(placeholderRes) else null)
            TaskExecutor.execute {
                // Any failure to open, read or decode, such as an unknown path, ends as null and
                // so as onLoadFailed.
                val bitmap = try {
                    decode()
                } catch (e: Exception) {
                    null
                }
                // The bitmap is cached before the main-thread post, so an equal request made in
                // the meantime can hit.
                if (bitmap != null && storeCache) cache.put(key, bitmap)
                Handler(Looper.getMainLooper()).post {
                    if (bitmap != null) target.onBitmapLoaded(bitmap, this) else target.onLoadFailed(null)
                }
            }
        }

        // The asset prefix is tested before the general "://" case, because otherwise asset URLs
        // would go to the content resolver. Other schemes use the resolver, and a string with no
        // scheme is read as a file path.
        private fun open(url: String): InputStream = when {
            url.startsWith("http://") || url.startsWith("https://") ->
                (URL(url).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 10_000
                    readTimeout = 15_000
                }.inputStream
            url.startsWith(ASSET) -> context.assets.open(url.removePrefix(ASSET))
            url.contains("://") -> context.contentResolver.openInputStream(Uri.parse(url))!!
            else -> FileInputStream(url)
        }

        private fun decode(): Bitmap? {
            // A null url gives null, so the load fails. The whole source is read into memory
            // before decoding.
            val bytes = open(url ?: return null).use { it.readBytes() }
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            var sample = 1
            if (targetWidth > 0 && targetHeight > 0) {
                // Doubles the sample while halving again still covers the target. For a 4000x3000
                // image and a 500x500 target the sample stops at 4 (1000x750), because 8 would
                // leave only 375 rows.
                while (bounds.outWidth / (sample * 2) >= targetWidth && bounds.outHeight / (sample * 2) >= targetHeight) sample *= 2
            }
            val opts = BitmapFactory.Options().apply { inPreferredConfig = config; inSampleSize = sample }
            val src = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts) ?: return null
            if (targetWidth <= 0 || targetHeight <= 0) return src
            // Without centerCrop the bitmap is stretched to the exact target size, ignoring its
            // aspect ratio.
            if (!centerCrop) return Bitmap.createScaledBitmap(src, targetWidth, targetHeight, true)
            // Scale to cover the target, then cut its centre.
            val scale = max(targetWidth / src.width.toFloat(), targetHeight / src.height.toFloat())
            // For a 1000x750 source and a 500x500 target the scale is 0.667. The centre 750x750
            // square, starting at x 125, is cut out and scaled to 500x500.
            val w = minOf(src.width, (targetWidth / scale).toInt().coerceAtLeast(1))
            val h = minOf(src.height, (targetHeight / scale).toInt().coerceAtLeast(1))
            val matrix = Matrix().apply { setScale(scale, scale) }
            return Bitmap.createBitmap(src, (src.width - w) / 2, (src.height - h) / 2, w, h, matrix, true)
        }
    }

    companion object {
        private const val ASSET = "file:///android_asset/"
        private const val CORNER_DP = 4f
        /**
         * The capacity in bytes is an eighth of the heap, at most 64 MiB, so 32 MiB for a 256 MiB
         * heap. Entries are weighed by their bitmap byte count.
         */
        private val cache = object : LruCache<String, Bitmap>(minOf(Runtime.getRuntime().maxMemory() / 8, 64L shl 20).toInt()) {
            override fun sizeOf(key: String, value: Bitmap) = value.byteCount
        }
        // The latest load of each view (main thread only), so that a recycled view keeps its last image.
        private val views = WeakHashMap<ImageView, Options>()

        /**
         * Holding the application context keeps an Activity from being retained; the given context
         * is used only when that is null.
         */
        @JvmStatic
        fun with(context: Context): ImageLoader = ImageLoader(context.applicationContext ?: context)
    }
}
