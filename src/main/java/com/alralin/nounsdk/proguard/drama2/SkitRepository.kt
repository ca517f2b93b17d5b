/*
 * Fetches a drama's server record by its id on a worker thread and hands it, or an error, to a
 * SkitCallback on the UI thread.
 */
package com.alralin.nounsdk.proguard.drama2

import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONObject

interface SkitCallback {
    fun onSuccess(skitInfo: DramaRecord)

    fun onFailure(code: Int, msg: String)
}

/** The server's records of the dramas (skits). Answers come on the main thread. */
object SkitRepository {
    private const val PATH = "/sp/api/skit/detail"

    fun getSkitInfo(id: Long, callback: SkitCallback) {
        ThreadPlus.submitRunnable(Runnable {
            // The request body is {"skit_id": id} and the answer is capped at 20480 bytes. No
            // answer, or one that is not JSON, gives a null result.
            val result = NetworkClient.requestApi(PATH, JSONObject().put("skit_id", id), 20480)
            val data = result?.data
            ThreadPlus.runInUIThread(Runnable {
                // Success needs both the success flag and a data object. A null result reports
                // code -1 with "network error".
                if (result?.isSuccess == true && data != null) callback.onSuccess(DramaRecord(id, data))
                else callback.onFailure(result?.errorCode ?: -1, result?.message ?: "network error")
            })
        })
    }
}
