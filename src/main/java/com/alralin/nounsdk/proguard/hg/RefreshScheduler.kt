/*
 * Calls refresh on registered Refreshable objects on a fixed period. The first use of this object
 * starts a Timer, and its task hands the single RefreshDispatcher to the UI thread, which collects
 * the listeners still alive and refreshes each of them.
 */
package com.alralin.nounsdk.proguard.hg

import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

object RefreshScheduler {


    /**
     * Holds only weak references, so a listener that no other object holds can be collected and
     * then stops getting refreshes.
     */
    private val listeners = ArrayList<WeakReference<Refreshable>>()

    init {
        // Refreshes all still-alive listeners on the UI thread every 1800 ms.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                ThreadPlus.runInUIThread(RefreshDispatcher.instance)
            }
        }, 0, 30 * 60L)
    }


    fun register(listener: Refreshable) {
        listeners.add(WeakReference(listener))
    }

    class RefreshDispatcher : Runnable {

        companion object {
            val instance: RefreshDispatcher = RefreshDispatcher()
        }

        override fun run() {
            // Copies the live listeners into a separate list first, so the refresh calls do not
            // run while listeners is being iterated.
            val list = ArrayList<Refreshable>()
            for (ref in listeners) {
                ref.get()?.let {
                    list.add(it)
                }
            }
            for (l in list) {
                l.refresh()
            }
        }
    }



}
