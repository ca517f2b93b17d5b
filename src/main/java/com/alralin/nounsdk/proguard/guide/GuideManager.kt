/*
 * Decides which registered guides to show on an activity and when. Each call to start,
 * setGuideDone or onGuideEnd re-runs one pass that shows every guide not yet shown this launch
 * whose linked guides have ended, whose prerequisite flags are done and whose show type allows it.
 * The shown and ended lists live in the companion, so all managers in the process share them.
 */
package com.alralin.nounsdk.proguard.guide

import android.app.Activity
import android.os.Handler
import android.os.Looper

class GuideManager(val activity: Activity) : GuideEndCallback {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keys missing from the map count as not done.
     */
    private val doneFlags = HashMap<String, Boolean>()
    private val guides = mutableListOf<Guide>()
    private var started = false

    fun setGuideDone(key: String, done: Boolean) {
        doneFlags[key] = done
        showPendingGuides()
    }

    fun start() {
        if (started) {
            // only invoke once
            return
        }
        started = true
        showPendingGuides()
    }

    fun addGuide(guide: Guide) : GuideManager {
        guides.add(guide)
        return this
    }

    private fun showPendingGuides() {
        val candidates = guides.filter { it.key !in shownThisLaunch}

        // a guide waits until all its linked guides have ended (a show-once guide stored as shown in an
        // earlier launch counts as ended) and all its flags are done
        val toShow = candidates.filter {
            it.exclusiveKeys.all { guideKey -> guideKey in endedThisLaunch || GuideSp.isGuideShown(guideKey) } &&
                    it.prerequisiteKeys.all { doneFlags[it] ?: false } &&
                    shouldShow(it)
        }
        // The key is recorded before show, because a guide may end synchronously inside show, and
        // the nested pass must not pick it up again.
        toShow.forEach { guide ->
            shownThisLaunch.add(guide.key)
            guide.show(activity, this)
        }
    }


    override fun onGuideEnd(guide: Guide) {
        if (guide.type == GuideShowType.ONLY_ONCE) {
            // Persisting here lets later launches treat this guide as ended and never show it
            // again.
            GuideSp.setGuideShown(guide.key, true)
        }
        endedThisLaunch.add(guide.key)
        showPendingGuides()
    }

    private fun shouldShow(guide: Guide) : Boolean {
        return if (guide.type == GuideShowType.EVERY_LAUNCH) {
            !shownThisLaunch.contains(guide.key)
        } else if (guide.type == GuideShowType.ONLY_ONCE) {
            !GuideSp.isGuideShown(guide.key)
        } else {
            true
        }

    }
    companion object {
        /**
         * These lists last for the whole process, so a guide shown by one manager is not shown
         * again by a manager created later.
         */
        private val shownThisLaunch = mutableListOf<String>()
        private val endedThisLaunch = mutableListOf<String>()
    }

}
