package com.alralin.nounsdk.proguard.bus

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.event.EventListener
import com.alralin.nounsdk.proguard.event.PendantEvent
import com.alralin.nounsdk.proguard.event.PendantEventListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's one event bus. Every access form the files use (`instance`, `instance.bus`,
 * `instance.getDefault()`, `get()`, `getInstance()`) is this same bus, so what one screen posts
 * another receives.
 *
 * Subscribers are [BusSubscriber]s (every event), [EventListener]s (the classes they list) and
 * [PendantEventListener]s (pendant events). Events reach them on the main thread; a post made on
 * the main thread is delivered before post returns.
 */
object EventBus {
    @JvmField
    val instance: EventBus = this

    val bus: EventBus get() = this

    @JvmStatic
    fun get(): EventBus = this

    @JvmStatic
    fun getInstance(): EventBus = this

    fun getDefault(): EventBus = this

    private val subscribers = CopyOnWriteArrayList<Any>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Adds a subscriber; one already registered stays registered once. */
    fun register(subscriber: Any) {
        subscribers.addIfAbsent(subscriber)
    }

    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)
    }

    fun post(event: BusEvent) {
        if (Looper.myLooper() == Looper.getMainLooper()) dispatch(event) else mainHandler.post { dispatch(event) }
    }

    private fun dispatch(event: BusEvent) {
        for (subscriber in subscribers) {
            when (subscriber) {
                is BusSubscriber -> subscriber.onEvent(event)
                is EventListener -> if (subscriber.listEvents().any { it.isInstance(event) }) subscriber.onEvent(event)
                is PendantEventListener -> if (event is PendantEvent) subscriber.onEvent(event)
            }
        }
    }
}

/** Base of every event posted on the [EventBus]. */
open class BusEvent {
    /** Posts this event on the [EventBus]. */
    fun post() = EventBus.post(this)

    fun send() = post()
}

/**
 * Receives every event posted on the [EventBus]. [onEvent] hands each one on to [onPendantEvent]
 * and [onBusEvent]; a subscriber overrides the one it uses.
 */
interface BusSubscriber {
    fun onEvent(event: BusEvent?) {
        onPendantEvent(event)
        onBusEvent(event)
    }

    fun onPendantEvent(event: BusEvent?) {}

    fun onBusEvent(event: BusEvent?) {}
}
