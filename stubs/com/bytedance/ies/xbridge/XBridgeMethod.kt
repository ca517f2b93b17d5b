// Stand-in for the XBridge library (com.bytedance.ies.xbridge, outside code): the JS-bridge method
// contract that a browser page's calls are dispatched to by name, its result callback, its platform
// and the provider of the host objects (activity, webview, page state) that a method asks for.
package com.bytedance.ies.xbridge

/**
 * One JS-bridge method. The dispatcher finds it by [name] and calls [handle] with the page's params;
 * the method answers once through the callback.
 */
interface XBridgeMethod {
    // The getter keeps another JVM name, so that subclasses may also declare fun getName()
    // (see bridgeInterfaces.XCoreBridgeMethod).
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("bridgeName")
    val name: String

    fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType)

    /** Gets the method's answer: "code" (1 success), "msg" and "data". */
    fun interface Callback {
        fun invoke(result: Map<String, Any?>)
    }
}

enum class XBridgePlatformType { WEB }

/** The host objects that a method may ask for, registered by the dispatcher under their type. */
class XContextProviderFactory {
    private val holders = HashMap<Class<*>, Any>()

    fun <T : Any> registerHolder(type: Class<T>, instance: T) {
        holders[type] = instance
    }

    fun <T> provideInstance(type: Class<T>): T? = holders[type]?.let { type.cast(it) }
}
