package com.bytedance.sdk.djx.model

open class ViewState {

    companion object

    /**
     * Holds -1 until setIndex is called.
     */
    private var index = -1
    private var flag = false

    fun setIndex(value: Int) {
        index = value
    }

    fun setFlag(value: Boolean) {
        flag = value
    }
}
