package com.alralin.nounsdk.proguard.utils

/**
 * The cover a drama card shows: the second cover where the drama has one, else its first.
 */
object CoverHelper {
    @JvmStatic
    fun pickCover(coverImages2: String?, coverImage: String?): String? =
        if (!coverImages2.isNullOrEmpty()) coverImages2 else coverImage
}
