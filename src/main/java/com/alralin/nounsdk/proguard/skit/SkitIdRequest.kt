/*
 * Asks the server for the boot skit id and loads that drama. run posts the device id, and roa_id
 * when present, to /sp/api/init/boot_skit. It parses the reply with ApiResult.PARSER and maps each
 * failure to a reason in SkitIdHelper. A positive id stops polling, records the id and the time
 * since polling began, and requests the drama from DJXSdk. DramaCallback then records whether the
 * drama loaded. All writes to SkitIdHelper are posted to the main looper.
 */
package com.alralin.nounsdk.proguard.skit

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.bytedance.applog.AppLog
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.alralin.nounsdk.proguard.feedback.ApiResult
import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.alralin.nounsdk.proguard.session.SessionStore
import org.json.JSONObject

class SkitIdRequest : Runnable {
    companion object {
        /**
         * Shared by every instance and by DramaCallback, so state writes land on the main thread.
         */
        private val mainHandler: Handler = Handler(Looper.getMainLooper())
    }

    override fun run() {
        Log.d("GetSkitIdRequest", "run: get skitId")

        JSONObject().apply {
            put("bd_did", AppLog.getDid())

            val roaId = SessionStore.getRoaId()
            if (!roaId.isNullOrEmpty()) {
                put("roa_id", roaId)
            }
        }.let { body ->
            NetworkClient.post(
                20480,
                NetworkClient.buildUrl("/sp/api/init/boot_skit"),
                body,
                null
            )
        }.let {
            if (it.content.isNotEmpty()) {
                JSONObject(it.content).let { json ->
                    ApiResult.PARSER.parse(json)
                }
            } else {
                mainHandler.post {
                    SkitIdHelper.reason = "request_error"
                }
                return
            }
        }.let {
            // A successful result with null data falls through to the ?: branch below and records
            // request_error.
            if (it.isSuccess) {
                it.data
            } else {
                mainHandler.post {
                    SkitIdHelper.reason = "request_error"
                }
                return
            }
        }?.let {
            val skitId = it.optLong("skit_id", -1)
            Log.d("GetSkitIdRequest", "run: get skitId $skitId")

            // Example: a missing field gives -1 and reason skit_id_is_empty; 0 or -5 give
            // skit_id_is_error; 123 is accepted while requested is still false.
            when {
                skitId == -1L -> mainHandler.post {
                    SkitIdHelper.reason = "skit_id_is_empty"
                }

                skitId <= 0L -> mainHandler.post {
                    SkitIdHelper.reason = "skit_id_is_error"
                }

                // An earlier response already produced a load outcome, so this one is dropped.
                SkitIdHelper.requested -> {}
                else -> {
                    // Example: polling began at 10000 and this post runs at 11200, so elapsedMs is
                    // 1200.
                    mainHandler.post {
                        SkitIdHelper.polling = false
                        SkitIdHelper.skitId = skitId
                        SkitIdHelper.elapsedMs = SystemClock.elapsedRealtime() - SkitIdHelper.pollStartTime
                    }
                    DJXSdk.service().requestDrama(
                        listOf(skitId),
                        DramaCallback(skitId)
                    )
                }
            }
        } ?: mainHandler.post {
            SkitIdHelper.reason = "request_error"
        }
    }

    /**
     * Only the first outcome is recorded; a failure sets drama_load_failed and leaves resolved
     * false.
     */
    class DramaCallback(private val skitId: Long): IDJXService.IDJXDramaCallback {
        override fun onError(code: Int, msg: String?) {
            if (!SkitIdHelper.requested) {
                mainHandler.post {
                    SkitIdHelper.requested = true
                    SkitIdHelper.reason = "drama_load_failed"
                }
            }
        }

        override fun onSuccess(dataList: MutableList<out DJXDrama>?, info: MutableMap<String, Any>?) {
            // An empty list counts as a failed load, the same as onError.
            if (dataList?.isNotEmpty() == true) {
                if (!SkitIdHelper.requested) {
                    Log.d("GetSkitIdRequest", "run: get skitId $skitId success")
                    mainHandler.post {
                        SkitIdHelper.requested = true
                        SkitIdHelper.resolved = true
                    }
                }
            } else {
                if (!SkitIdHelper.requested) {
                    mainHandler.post {
                        SkitIdHelper.requested = true
                        SkitIdHelper.reason = "drama_load_failed"
                    }
                }
            }
        }
    }
}
