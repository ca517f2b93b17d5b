/*
 * Routes two bus events to callbacks kept per type key. register stores a callback and, for
 * "ttcjpay.facepp", subscribes this object to EventBus; unregister removes the key and
 * unsubscribes. On CJPayConfirmAfterGetFaceDataEvent the stored callback gets a data result
 * wrapping a JSON object with code 0. On a k event it gets a message result, but only when
 * event.a() returns true. Either way the key is then unregistered, so each registration is
 * answered at most once; other keys are stored but never answered here.
 */
package com.alralin.nounsdk.proguard.facepp

import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.k
import com.alralin.nounsdk.proguard.face.FaceppApi
import com.alralin.nounsdk.proguard.face.FaceppCallback
import com.alralin.nounsdk.proguard.bus.BusEvent as Event
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.event.EventListener
import com.alralin.nounsdk.proguard.util.JsonUtils
import org.json.JSONObject

object FaceppEventHandler : EventListener {

    /**
     * A null callback may be stored; events still unregister its key but deliver nothing.
     */
    private val listeners = HashMap<String, FaceppCallback?>()

    override fun listEvents(): Array<Class<out Event>> =
        arrayOf(
            CJPayConfirmAfterGetFaceDataEvent::class.java,
            k::class.java
        )

    override fun onEvent(event: Event) {
        when (event) {
            is CJPayConfirmAfterGetFaceDataEvent -> {
                listeners["ttcjpay.facepp"]?.let {
                    JSONObject().apply {
                        JsonUtils.safePut(this, "code", 0)
                        it.onResult(FaceppApi.request.ofData(this))
                    }
                }
                // Runs even with no stored callback, so the first such event always ends the
                // subscription.
                unregister("ttcjpay.facepp")
            }

            is k -> {
                if (event.a()) {
                    listeners["ttcjpay.facepp"]?.onResult(FaceppApi.request.ofMessage())
                    unregister("ttcjpay.facepp")
                }
            }
        }
    }

    fun register(type: String, callback: FaceppCallback?) {
        if (type.isEmpty()) return
        when (type) {
            "ttcjpay.facepp" -> EventBus.register(this)
        }
        listeners[type] = callback
    }

    fun unregister(type: String) {
        if (type.isEmpty()) return
        when (type) {
            "ttcjpay.facepp" -> EventBus.unregister(this)
        }
        listeners.remove(type)
    }
}
