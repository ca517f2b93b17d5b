/*
 * Holds a write-only view index, initially -1, and a boolean flag.
 */
package com.bytedance.sdk.djx.model

open class ViewState {

    companion object

    private var viewIndex = -1
    private var flag = false

    fun setIndex(value: Int) {
        viewIndex = value
    }

    fun setFlag(value: Boolean) {
        flag = value
    }
}
