/*
 * Runs NounSDK.init twice and counts the events AppLog records, checking that each init event is
 * sent once per launch and that only the first launch is flagged as first. It also checks that
 * init creates one com.apm.applog.AppLog instance. A second test shows that a stored task log
 * which does not parse still leaves one launch-monitor event per launch.
 */
package com.alralin.nounsdk.proguard.init

import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import android.content.Context
import com.alralin.nounsdk.api.utils.InstallUtils
import com.alralin.nounsdk.api.utils.NounLogUtils
import com.bytedance.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The init events and the first-launch counters, from NounSDK.init to the tracker (AppLog). */
@RunWith(RobolectricTestRunner::class)
class InitAnalyticsTest {

    private fun launch() =
        NounSDK.init(NounSdkConfig(RuntimeEnvironment.getApplication(), "site", "app", null, "cfg", "online"), null)

    /**
     * Counts over the whole recorded list by name, so each test clears the list first.
     */
    private fun count(name: String) = AppLog.events.count { it.name == name }

    @Test
    fun initEventsReachTheTrackerOnceAndASecondLaunchIsNotTheFirst() {
        AppLog.events.clear()
        // Compared as a difference, since instances made by earlier tests stay in the list.
        val apmLogs = com.apm.applog.AppLog.instances.size
        launch()
        // The event name is the assert message, so a failure names the event that was missing or
        // repeated.
        EVENTS.forEach { assertEquals(it, 1, count(it)) }
        assertEquals(apmLogs + 1, com.apm.applog.AppLog.instances.size)
        // The newest instance records one launch event.
        assertEquals(1, com.apm.applog.AppLog.instances.last().launchEvents)
        launch()
        EVENTS.forEach { assertEquals(it, 2, count(it)) }
        val results = AppLog.events.filter { it.name == "noun_sdk_launch_monitor" }.map { it.params!! }
        // sdk_is_first_init is 1 for the first launch and 0 for the second, while
        // sdk_is_init_success is 1 both times.
        assertEquals(listOf(1, 0), results.map { it.getInt("sdk_is_first_init") })
        assertEquals(listOf(1, 1), results.map { it.getInt("sdk_is_init_success") })
        // After two launches InstallUtils no longer reports a first launch or a first successful
        // init.
        assertFalse(InstallUtils.isFirstInitSuccess())
        assertFalse(InstallUtils.isFirstLaunch())
    }

    @Test
    fun aStoredEventThatDoesNotParseLeavesTheOthersSentOnce() {
        AppLog.events.clear()
        // A task event that an earlier run left cut short
        RuntimeEnvironment.getApplication().getSharedPreferences(NounLogUtils.KEY_INIT_LOG, Context.MODE_PRIVATE).edit()
            .putString("noun_sdk_launch_task_monitor", "[{\"task_name\":").commit()
        // The cut-off JSON array is stored under noun_sdk_launch_task_monitor before either
        // launch.
        launch()
        launch()
        // Two launches still give exactly two launch-monitor events.
        assertEquals(2, count("noun_sdk_launch_monitor"))
    }

    private companion object {
        /**
         * The seven names that every init has to send once.
         */
        val EVENTS = listOf(
            "noun_sdk_init_start", "noun_sdk_init_privacy", "noun_sdk_init_ad", "noun_sdk_init",
            "noun_sdk_start_launch_monitor", "noun_sdk_syn_launch_duration", "noun_sdk_launch_monitor"
        )
    }
}
