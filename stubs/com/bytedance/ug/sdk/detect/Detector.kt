// Stand-in for the integration-check SDK (com.bytedance.ug.sdk.detect, outside code): the results
// posted to it are kept for its check screen.
package com.bytedance.ug.sdk.detect

import java.util.concurrent.CopyOnWriteArrayList

class DetectResult private constructor(val level: String, val title: String, val message: String) {
    companion object {
        @JvmStatic
        fun FATAL(title: String, message: String) = DetectResult("FATAL", title, message)
    }
}

object Detector {
    @JvmStatic
    val results: MutableList<DetectResult> = CopyOnWriteArrayList()

    @JvmStatic
    fun postDirectly(list: List<DetectResult>) {
        results.addAll(list)
    }
}
