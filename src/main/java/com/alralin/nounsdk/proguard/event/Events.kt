package com.alralin.nounsdk.proguard.event

import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.guide.Guide

// The events posted on the EventBus (proguard.bus) by the screens, the bridges and the init chain.

/** Teen mode was switched on or off (debug screen, `nounSetSwitch` bridge). */
class TeenagerModeEvent(private val enabled: Boolean) : BusEvent() {
    fun isEnabled() = enabled
}

/** Asks the drama centre to show the tab of [category]. */
class CategorySelectEvent(private val category: String) : BusEvent() {
    fun getCategory() = category
}

/**
 * A category tab whose first page came back empty: the drama centre removes it. The tab posts it
 * under the name EmptyCategoryEvent.
 */
class CategoryRemoveEvent(private val category: String) : BusEvent() {
    fun getCategory() = category
}

/** The current tab finished a refresh: the centre stops its spinner. */
class RefreshDoneEvent : BusEvent()

class WalletChangedEvent : BusEvent()

/** A guide that the drama centre wants shown. */
class GuideEvent(val guide: Guide) : BusEvent()

/** The reward SDK reported a changed reward. */
class RewardDataEvent(val reward: Any?) : BusEvent()

/** A drama button of the short-drama SDK was clicked. */
class DramaClickEvent : BusEvent()

class CoverLoadStartEvent(val position: Int) : BusEvent()

class CoverLoadSuccessEvent(val position: Int) : BusEvent()

/** Subscriber of the events whose classes [listEvents] gives. */
interface EventListener {
    fun listEvents(): Array<Class<out BusEvent>>

    fun onEvent(event: BusEvent)
}

/** Events for the pendants (timer pendant task model, reset, ad status). */
open class PendantEvent : BusEvent()

/** Subscriber of the [PendantEvent]s only. */
interface PendantEventListener {
    fun onEvent(event: PendantEvent)
}
