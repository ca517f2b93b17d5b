package com.alralin.nounsdk.core.view.detail

import com.bytedance.sdk.djx.model.DJXDrama

/**
 * What the detail screen opens: the drama (its index is the episode to start at; the screen keeps the one
 * in view here) and where it was entered from.
 */
class DramaDetailParams(private var drama: DJXDrama, private val enterFrom: String) {
    fun getDrama() = drama

    fun setDrama(drama: DJXDrama) {
        this.drama = drama
    }

    fun getEnterFrom() = enterFrom
}
