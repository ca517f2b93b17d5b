/*
 * Handles the nounOpenSchema JS bridge call. It reads a schema string from the params and gets an
 * Activity from the host's context provider. It opens the schema through DramaReporter when the
 * URI host is noun, and through the reward SDK's browser service otherwise. Every failure goes to
 * onFailure with code 0.
 */
package com.alralin.nounsdk.proguard.bridge3

import android.app.Activity
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.core.base.DramaReporter

class NounOpenSchemaMethod : XCoreBridgeMethod() {
    override val name: String
        get() = "nounOpenSchema"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val tag = "js-bridge"
        Logger.d(tag, "$name called with params $params")
        // A missing schema key is treated as an empty string, so it ends in the same failure as an
        // empty one.
        val schema = params.getString("schema") ?: ""
        if (!schema.isEmpty()) {
            val activity = contextProviderFactory?.provideInstance(Activity::class.java)
            if (activity != null) {
                // Nullable so a null from DramaReporter.openSchema is accepted; only an exact true
                // counts as success.
                var result: Boolean? = false
                val nounUri = Uri.parse(schema)
                // Uri.host is null for strings without an authority, so those also take the
                // browser branch.
                if (nounUri.host == "noun") {
                    result = DramaReporter.openSchema(activity, schema)
                } else {
                    // Schemas of other hosts are handed to the browser service
                    val browserService = RewardSDK.browserService()
                    result = browserService?.openSchema(activity, schema) ?: false
                }
                if (result == true) {
                    onSuccess(callback, mutableMapOf<String, Any>(), "success")
                } else {
                    onFailure(callback, 0, "failed")
                }
            } else {
                onFailure(callback, 0, "activity not provided in host")
            }
        } else {
            onFailure(callback, 0, "failed")
        }
    }
}
