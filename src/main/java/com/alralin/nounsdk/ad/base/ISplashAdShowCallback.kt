package com.alralin.nounsdk.ad.base

/**
 * onClose reports which CloseType ended the splash.
 */
interface ISplashAdShowCallback {

    /**
     * ad show
     */
    fun onShow()

    /**
     * on ad closed
     *
     * @param type [CloseType.SKIP] [CloseType.JUMP] [CloseType.OVER] [CloseType.OTHERS]
     */
    fun onClose(type: CloseType)

    /**
     * ad clicked
     */
    fun onClick()

    /**
     * OTHERS covers every close that is not a skip, a jump or the end of playback.
     */
    enum class CloseType {
        /** 跳过 */
        SKIP,
        /** 跳转 */
        JUMP,
        /** 播放结束 */
        OVER,
        /** 其他 */
        OTHERS
    }
}
