package com.alralin.nounsdk.proguard.init

import com.alralin.nounsdk.proguard.image.ImageTarget

/**
 * Keeps the image targets that are still loading, so that they are not collected before their bitmap arrives.
 */
object TargetRegistry {
    private val targets = mutableSetOf<ImageTarget>()

    fun targets(): MutableSet<ImageTarget> = targets
}
