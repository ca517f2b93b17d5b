package com.alralin.nounsdk.api.internal

import android.os.SystemClock
import com.alralin.nounsdk.api.NounErrorCode
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.core.NounSdkImpl
import com.alralin.nounsdk.proguard.util.AppContextHolder

/**
 * Sets the SDK's parts going, in the order of NounSDK's timestamps, and reports the result to the
 * host's InitListener.
 */
object NounSdkInitHelper {

    //是否以插件方式运行
    @JvmStatic
    var isRunningPlugin: Boolean = false

    fun init(config: NounSdkConfig, listener: NounSDK.InitListener?) {
        NounSDK.initCount++
        NounSDK.initPrivacyConfirmTimeStamp = SystemClock.elapsedRealtime()
        try {
            NounSdkImpl.config = config
            AppContextHolder.init(config.context)
            NounSDK.initAdStartWaitTimeStamp = SystemClock.elapsedRealtime()
            NounSDK.initAdFinishedTimeStamp = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            onResult(listener, false, NounErrorCode.ERROR_UNKNOWN, e.toString())
            return
        }
        onResult(listener, true, NounErrorCode.OK, "success")
    }

    private fun onResult(listener: NounSDK.InitListener?, success: Boolean, code: Int, message: String) {
        NounSDK.initSuccess = success
        listener?.onInitResult(success, code, message)
    }
}
