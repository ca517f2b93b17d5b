package com.alralin.nounsdk.proguard.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the host's activities: tells the [AppStateListener]s when the app goes to the background
 * (its last started activity stops) and comes back to the foreground (an activity starts again),
 * and hands each activity event on to the registered callbacks. [init] starts it.
 */
object AppLifecycleMonitor : Application.ActivityLifecycleCallbacks {

    interface AppStateListener {
        fun onBackground()

        /** [activity] is the one that brought the app back. */
        fun onForeground(activity: Activity?)
    }

    /** An activity callback that handles only the events it overrides. */
    open class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private val stateListeners = CopyOnWriteArrayList<AppStateListener>()
    private val activityCallbacks = CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>()
    private var application: Application? = null
    private var startedCount = 0

    /** Registers with the host's application (once per application). */
    fun init(app: Application) {
        if (application === app) return
        application = app
        startedCount = 0
        app.registerActivityLifecycleCallbacks(this)
    }

    fun addAppStateListener(listener: AppStateListener) {
        stateListeners.addIfAbsent(listener)
    }

    fun registerActivityCallback(callback: Application.ActivityLifecycleCallbacks) {
        activityCallbacks.addIfAbsent(callback)
    }

    fun unregisterActivityCallback(callback: Application.ActivityLifecycleCallbacks) {
        activityCallbacks.remove(callback)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        activityCallbacks.forEach { it.onActivityCreated(activity, savedInstanceState) }

    override fun onActivityStarted(activity: Activity) {
        if (startedCount++ == 0) stateListeners.forEach { it.onForeground(activity) }
        activityCallbacks.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityResumed(activity: Activity) = activityCallbacks.forEach { it.onActivityResumed(activity) }

    override fun onActivityPaused(activity: Activity) = activityCallbacks.forEach { it.onActivityPaused(activity) }

    override fun onActivityStopped(activity: Activity) {
        activityCallbacks.forEach { it.onActivityStopped(activity) }
        if (startedCount > 0 && --startedCount == 0) stateListeners.forEach { it.onBackground() }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) =
        activityCallbacks.forEach { it.onActivitySaveInstanceState(activity, outState) }

    override fun onActivityDestroyed(activity: Activity) = activityCallbacks.forEach { it.onActivityDestroyed(activity) }
}
