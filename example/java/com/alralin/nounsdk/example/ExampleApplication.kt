package com.alralin.nounsdk.example

import android.app.Application
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.backend.BackendStandIn
import com.alralin.nounsdk.proguard.feedback.NetworkClient

/**
 * The example host's application: it starts the SDK as a host app does, after its privacy dialog.
 */
class ExampleApplication : Application() {

    // The SDK's backend here: the stand-in (stubs/) on loopback, with its default data file.
    private val backend = BackendStandIn.start()

    override fun onCreate() {
        super.onCreate()
        NetworkClient.baseUrl = backend.baseUrl
        val config = NounSdkConfig(this, "example_site", "example_app", null, "example_dp_config", "online")
        NounSDK.init(config, object : NounSDK.InitListener {
            override fun onInitResult(success: Boolean, code: Int, message: String) {
                ExampleLog.print("init result: success=$success code=$code message=$message")
            }
        })
    }

    override fun onTerminate() {
        backend.stop()
        super.onTerminate()
    }
}
