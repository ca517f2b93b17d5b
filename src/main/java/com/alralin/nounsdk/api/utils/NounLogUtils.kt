/*
 * Records SDK startup monitoring events by appending JSON records to per-event arrays in ApiSp's
 * KEY_INIT_LOG store. Until initCommonParam runs, the package, version and site fields hold empty
 * strings. Phase durations come from NounSDK's timestamps and elapsedRealtime. Every record passes
 * through onEvent, which adds the shared fields and rewrites that event's array.
 */
package com.alralin.nounsdk.api.utils

import android.os.SystemClock
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.api.Sdk
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Noun Sdk 内部监控工具类
 */
object NounLogUtils {
    private const val TAG = "NounLogUtils"
    var packageName: String = "";
    private var siteId: String = ""
    private var appVersion: String = ""
    const val KEY_INIT_LOG = "KEY_INIT_LOG"
    //打开应用开始
    private const val NOUN_SDK_START_LAUNCH_MONITOR = "noun_sdk_start_launch_monitor"
    //同步启动耗时
    private const val NOUN_SDK_SYN_LAUNCH_DURATION = "noun_sdk_syn_launch_duration"
    //初始化结果上报
    private const val NOUN_SDK_LAUNCH_MONITOR = "noun_sdk_launch_monitor"
    //单个任务监控上报
    private const val NOUN_SDK_LAUNCH_TASK_MONITOR = "noun_sdk_launch_task_monitor"


    private const val IS_FIRST_LAUNCH = "is_first_launch"
    private const val SDK_SYNC_LAUNCH_DURATION = "sdk_sync_launch_duration"
    private const val SDK_ASYN_LAUNCH_DURATION = "sdk_asyn_launch_duration"
    private const val SDK_AD_INIT_DURATION = "sdk_ad_init_duration"
    private const val SDK_AD_PANGLE_DURATION = "sdk_ad_pangle_duration"
    private const val SDK_NOUN_DURATION = "sdk_noun_duration"
    private const val SDK_PRIVACY_DURATION = "sdk_privacy_duration"
    private const val SDK_IS_INIT_SUCCESS = "sdk_is_init_success"
    private const val SDK_IS_FIRST_INIT = "sdk_is_first_init"
    private const val SDK_ERROR_CODE = "sdk_error_code"
    private const val SDK_ERROR_MESSAGE = "sdk_error_message"

    //**以下为task_name定义**//
    //隐私弹窗
    const val TASK_PRIVACY_POLICY_DIALOG = "PRIVACY_POLICY_DIALOG"
    //广告SDK
    const val TASK_AD_SDK = "AD_SDK"
    //穿山甲SDK
    const val TASK_PANGLE = "AD_PANGLE"

    /**
     * Logs the start marker with no params, then the time since privacy confirmation. A negative
     * difference becomes -1; for example, a confirmation at 5000 ms read at 4000 ms gives -1.
     */
    fun startLaunchLog(){
        onEvent(NOUN_SDK_START_LAUNCH_MONITOR)
        val params = JSONObject()
        params.put(
            SDK_SYNC_LAUNCH_DURATION,
            (SystemClock.elapsedRealtime() - NounSDK.initPrivacyConfirmTimeStamp).coerceAtLeast(
                -1
            )
        )
        onEvent(NOUN_SDK_SYN_LAUNCH_DURATION, params)
    }

    /**
     * Example: start 1000, confirm 3000, ad wait 3500, ad finished 4500 and now 5000 give privacy
     * 2000, ad init 500, pangle 1000, noun 500 and asyn total 2000. Each value is clamped to at
     * least -1.
     */
    fun onNounSdkInitResultLog(result: Boolean, code: Int, message: String) {
        val params = JSONObject()
        params.put(
            SDK_ASYN_LAUNCH_DURATION,
            (SystemClock.elapsedRealtime() - NounSDK.initPrivacyConfirmTimeStamp).coerceAtLeast(
                -1
            )
        )
        params.put(
            SDK_AD_INIT_DURATION,
            (NounSDK.initAdStartWaitTimeStamp - NounSDK.initPrivacyConfirmTimeStamp).coerceAtLeast(
                -1
            )
        )
        params.put(
            SDK_AD_PANGLE_DURATION,
            (NounSDK.initAdFinishedTimeStamp - NounSDK.initAdStartWaitTimeStamp).coerceAtLeast(-1)
        )
        params.put(
            SDK_NOUN_DURATION,
            (SystemClock.elapsedRealtime() - NounSDK.initAdFinishedTimeStamp).coerceAtLeast(-1)
        )
        params.put(
            SDK_PRIVACY_DURATION,
            (NounSDK.initPrivacyConfirmTimeStamp - NounSDK.initStartTimeStamp).coerceAtLeast(-1)
        )
        params.put(SDK_IS_INIT_SUCCESS,if(result) 1 else 0)
        params.put(SDK_ERROR_CODE,code)
        params.put(SDK_ERROR_MESSAGE,message)
        onEvent(NOUN_SDK_LAUNCH_MONITOR,params)
    }

    /**
     * Every task is marked synchronous and a strong dependency, and any duration below -1 is
     * stored as -1.
     */
    fun onNounInitTaskResultLog(taskName:String,result: Boolean, duration: Long,errorCode: Int = 0,errorMsg:String = "") {
        val params = JSONObject()
        params.put("task_name", taskName)
        params.put("task_launch_duration", duration.coerceAtLeast(-1))
        params.put("is_async", 0)
        params.put("is_strong_dependency", 1)
        params.put("task_is_init_success",if(result) 1 else 0)
        params.put("error_code", errorCode)
        params.put("error_message", errorMsg)
        onEvent(NOUN_SDK_LAUNCH_TASK_MONITOR,params)
    }

    /**
     * Passes params through unchanged; onEvent still adds the common fields, so a null params
     * becomes a record holding only those.
     */
    fun onNounInitTaskResultLog(params: JSONObject?= null) {
        onEvent(NOUN_SDK_LAUNCH_TASK_MONITOR,params)
    }

    fun initCommonParam(config: NounSdkConfig){
        packageName = config.context.packageName;
        appVersion = config.context.packageManager.getPackageInfo(packageName, 0).versionName;
        siteId = config.siteId;
    }

    fun onEvent(eventName: String, params: JSONObject? = null) {
        try {
            // Earlier records for this event name come back as a JSON array string, and a missing
            // or empty value starts a new array.
            var value = ApiSp.getInstance(KEY_INIT_LOG)?.getString(eventName) ?: ""
            val logArray = if(value.isNotEmpty()){
                JSONArray(value)
            }else JSONArray()
            // The caller's JSONObject itself receives the common fields, so the passed params
            // object is modified.
            val commonParam = params ?: JSONObject()
            commonParam.put("app_version", appVersion)
            commonParam.put("sdk_version", Sdk.SDK_VERSION_NAME)
            commonParam.put("pkg_name", packageName)
            commonParam.put("site_id", siteId)
            commonParam.put("sdk_is_plugin", if (NounSdkUtils.isRunningPlugin()) 1 else 0)
            // This flag reflects the init-success counter at logging time, so it stays 1 until
            // that counter passes 1.
            commonParam.put("sdk_is_first_init", if (InstallUtils.isFirstInitSuccess()) 1 else 0)
            logArray.put(commonParam)
            // The whole array is written back under the event name, so each call adds one record
            // and the stored string grows with every call.
            ApiSp.getInstance(KEY_INIT_LOG).put(eventName,logArray.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
