// Stand-in for the XBridge library (com.bytedance.ies.xbridge, outside code): the base of the
// project's bridge methods, with the success and failure answers and the host-object provider.
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XContextProviderFactory

/**
 * A subclass names itself either with `override val name` or with `override fun getName()`; each
 * form falls back on the other, so every subclass overrides one of the two. Their getters keep
 * separate JVM names, and Kotlin bridges the subclass's override to them.
 */
@Suppress("INAPPLICABLE_JVM_NAME")
abstract class XCoreBridgeMethod : XBridgeMethod {

    override val name: String
        @JvmName("bridgeName") get() = getName()

    @JvmName("methodName")
    open fun getName(): String = name

    /** Set by the dispatcher before handle(); read as a property or as getContextProviderFactory(). */
    @get:JvmName("contextProviderFactory")
    var contextProviderFactory: XContextProviderFactory? = null

    fun getContextProviderFactory(): XContextProviderFactory? = contextProviderFactory

    fun onSuccess(callback: XBridgeMethod.Callback, data: Map<String, Any?>, msg: String = "") {
        callback.invoke(mapOf("code" to 1, "msg" to msg, "data" to data))
    }

    fun onFailure(callback: XBridgeMethod.Callback, code: Int, msg: String, data: Map<String, Any?>? = null) {
        callback.invoke(mapOf("code" to code, "msg" to msg, "data" to (data ?: emptyMap<String, Any?>())))
    }
}
