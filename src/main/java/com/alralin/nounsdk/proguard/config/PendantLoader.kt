/*
 * Finds which pendants a page shows and has the LuckyCat service build their views.
 * requestPagePendants fetches a page's key list on a worker thread and answers on the UI thread
 * with keys of the kind that loadPendants takes. loadPendants turns each known key into a pendant
 * config and gathers the views the service creates, answering once every config has been answered.
 * The two load overloads hand straight on to these methods.
 */
package com.alralin.nounsdk.proguard.config

import android.app.Activity
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.new_pendant.CashSignInPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.TimerPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONObject

/**
 * The pendants of the SDK's pages: the backend names each page's pendants (wallet, level,
 * cash_sign_in, timer), and the LuckyCat service makes their views. Answers come on the main thread.
 */
object PendantLoader {
    private const val PATH = "/reward/customer/pendant/page_list"

    /** The keys of the pendants that [page] shows. */
    fun requestPagePendants(page: String, callback: ListCallback) {
        TaskExecutor.execute {
            val keys = try {
                // The body is capped at 20480 bytes, and a failed, non-2xx or larger response
                // comes back with empty content. JSONObject rejects that content, so it ends as
                // null, just as a missing data object or a page with no entry does.
                JSONObject(NetworkClient.get(20480, NetworkClient.buildUrl(PATH), null).content)
                    .getJSONObject("data").getJSONArray(page).let { array -> List(array.length()) { array.getString(it) } }
            } catch (e: Exception) {
                null
            }
            // An empty array for the page still counts as success, with an empty list.
            ThreadPlus.runInUIThread(Runnable { if (keys == null) callback.onFailure() else callback.onSuccess(keys) })
        }
    }

    /** Asks the LuckyCat service for the view of each key; hands on those it made, once all have answered. */
    fun loadPendants(activity: Activity?, scene: String, keys: List<String>, callback: PendantRefreshCallback) {
        val service = ServiceManager.getInstance().getService(ILuckyCatService::class.java)
        // Keys that config does not know are dropped here, so with the keys wallet, foo and timer
        // only two configs are made and two answers are awaited.
        val configs = if (activity == null || service == null) emptyList() else keys.mapNotNull { config(activity, scene, it) }
        val made = ArrayList<IPendantView>()
        var answers = 0
        // With no activity, no service or no known key, the callback fires at once with two empty
        // lists and no view is asked for.
        if (configs.isEmpty()) return callback.onPendantsLoaded(made, emptyList())
        configs.forEach {
            service!!.createPendantView(it, object : IPendantViewCreatedCallback<IPendantView> {
                override fun onCreated(pendantView: IPendantView?) {
                    pendantView?.let(made::add)
                    // Every answer counts, null ones too, but only non-null views are kept. The
                    // refreshable list holds the kept views that also implement IRefreshable.
                    if (++answers == configs.size) callback.onPendantsLoaded(made, made.filterIsInstance<IRefreshable>())
                }
            })
        }
    }

    // The detail screen's names for the two
    fun load(page: String, callback: ListCallback) = requestPagePendants(page, callback)

    fun load(activity: Activity?, scene: String, keys: List<String>, callback: PendantRefreshCallback) =
        loadPendants(activity, scene, keys, callback)

    /**
     * Maps a backend key to its LuckyCat config. cash_sign_in and timer take their switches from
     * the boot settings, and any other key gives null.
     */
    private fun config(activity: Activity, scene: String, key: String) = when (key) {
        "wallet" -> WalletPendantConfig(activity, enterFrom = scene)
        "level" -> LevelPendantConfig(activity, enterFrom = scene)
        "cash_sign_in" -> CashSignInPendantConfig(activity, BootSettingsManager.spApiConfig.rewardAdPreloadConfig.cashSigninEnable)
        "timer" -> BootSettingsManager.spApiConfig.let {
            TimerPendantConfig(activity, false, it.rewardAdPreloadConfig.timerEnable, it.pendantConfig.timerFrequencyEnable, it.pendantConfig.timerPendantDuration)
        }
        else -> null
    }
}
