/*
 * Coordinates unlocking drama episodes behind a rewarded ad. start reads the schema's query
 * parameters, stores the new unlocker in the companion object and wraps the caller's callback so
 * that each outcome clears the unlocking flag and sends an end event. unlock fetches the detail,
 * caches its three ad slot IDs in the companion, and opens either the reward dialog activity or,
 * in auto-ad mode, the dialog from UnlockDialogManager. All instances share the companion's cached
 * slot IDs, so a successful fetch by one instance lets later auto-ad unlocks and preloads skip the
 * network.
 */
package com.bytedance.ug.sdk.luckycat.impl.drama

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONObject

/**
 * 短剧解锁管理器。
 *
 * <p>负责协调短剧解锁的完整流程，包括获取解锁详情、显示解锁弹窗、
 * 预加载广告等核心功能。该类作为短剧解锁功能的入口点和协调器。</p>
 *
 * <p>主要功能：
 * <ul>
 *   <li>预加载解锁所需的广告资源</li>
 *   <li>获取短剧解锁详情（奖励配置、广告位等）</li>
 *   <li>显示解锁弹窗</li>
 *   <li>处理解锁失败的回调</li>
 * </ul>
 * </p>
 *
 * @param context Android 上下文，用于获取 Activity 和显示 Toast
 * @param schema schema 字符串，包含解锁参数（task_key、unlock_count 等）
 * @param dramaCount 本次解锁的集数
 * @param isPreload 是否为预加载模式
 * @param isAutoAd 是否为自动广告模式
 * @param callback 解锁结果回调，用于返回解锁成功或失败的通知
 * @see DramaDetailFetcher
 * @see UnlockDialogManager
 */
class DramaUnlocker(
        val context: Context,
        val schema: String,
        val dramaCount: Int,
        private val isPreload: Boolean,
        val isAutoAd: Boolean,
        val callback: IGoRewardCallback?
) {

    /**
     * 解锁启动器，负责保存当前的解锁实例并提供静态方法入口。
     *
     * <p>Launcher 提供以下功能：
     * <ul>
     *   <li>保存当前的解锁实例</li>
     *   <li>缓存广告相关参数（adRit、dialogAdRit、expressAdRit）</li>
     *   <li>提供预加载和启动解锁的静态方法</li>
     * </ul>
     * </p>
     */
    companion object Launcher {
        /**
         * Set by start to the most recently started unlocker, before its unlock runs.
         */
        var instance: DramaUnlocker? = null
        /**
         * Slot cache that every successful detail fetch, from unlock or preloadUnlock, overwrites.
         * A non-empty adRit lets auto-ad unlocks and preloads skip the fetch.
         */
        var adRit: String? = null
        var dialogAdRit: String? = null
        var expressAdRit: String? = null
        /**
         * Set to true by start and back to false by RewardCallbackWrapper on either success or
         * failure.
         */
        private var unlocking = false

        /**
         * 预加载解锁所需的广告资源。
         *
         * <p>预加载模式下不会触发解锁弹窗，仅获取详情并加载广告资源。</p>
         *
         * @param context Android 上下文
         * @param schema schema 字符串
         */
        fun preload(context: Context, schema: String) {
            // Builds a throwaway instance with zero episodes and no callback, so a preload never
            // reports a result.
            DramaUnlocker(context, schema, 0, true, false, null).preloadUnlock()
        }

        /**
         * 启动短剧解锁流程。
         *
         * <p>解析 schema 中的解锁参数，创建新的解锁实例并保存，
         * 然后触发解锁流程。</p>
         *
         * <p>支持的 schema 参数：
         * <ul>
         *   <li>unlock_count: 本次解锁集数</li>
         *   <li>auto_ad: 是否为自动广告模式（0=非自动，1=自动）</li>
         *   <li>task_key: 解锁任务标识</li>
         * </ul>
         * </p>
         *
         * @param context Android 上下文
         * @param schema schema 字符串
         * @param callback 解锁结果回调
         */
        fun start(context: Context, schema: String, callback: IGoRewardCallback) {
            val schemaUri = Uri.parse(schema)
            // A missing unlock_count gives 0, and "unlock_count=3" gives 3. A non-numeric value
            // makes toInt throw out of start.
            val dramaCount = schemaUri.getQueryParameter("unlock_count")?.toInt() ?: 0
            // Only the value 1 enables auto-ad mode, so "auto_ad=2" or a missing parameter gives
            // false.
            val isAutoAd = (schemaUri.getQueryParameter("auto_ad")?.toInt() ?: 0) == 1

            // This start event pairs with the drama_unlock_end event that the wrapper sends once
            // the wrapped callback finishes.
            LuckyCatConfigManager.getInstance().sendEvent("drama_unlock_start", null)
            val unlocker =
                DramaUnlocker(context, schema, dramaCount, false, isAutoAd, RewardCallbackWrapper(callback))
                        .apply {
                            // The instance and flag are set inside apply, before unlock runs, so
                            // they are already current if unlock fails synchronously.
                            instance = this
                            unlocking = true
                        }
            unlocker.unlock()
        }

        /**
         * Clears the unlocking flag before forwarding each result, then sends drama_unlock_end
         * with code 0 on success or the failure code otherwise.
         */
        private class RewardCallbackWrapper(private val callback: IGoRewardCallback) : IGoRewardCallback() {
            override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
                super.onSuccess(extra, exposeView)
                unlocking = false
                callback.onSuccess(extra, exposeView)
                LuckyCatConfigManager.getInstance().sendEvent(
                    "drama_unlock_end",
                    JSONObject().put("code", 0)
                )
            }
            
            override fun onFail(code: Int, message: String?) {
                super.onFail(code, message)
                unlocking = false
                callback.onFail(code, message)
                LuckyCatConfigManager.getInstance().sendEvent(
                    "drama_unlock_end",
                    JSONObject().put("code", code)
                )
            }
        }
    }

    /**
     * 执行完整的短剧解锁流程。
     *
     * <p>解锁流程分为以下步骤：
     * <ol>
     *   <li>获取短剧解锁详情（广告位、奖励配置等）</li>
     *   <li>显示解锁弹窗</li>
     * </ol>
     * </p>
     *
     * <p>自动广告模式下如果已有缓存的 adRit，则直接显示解锁弹窗，无需重新获取详情。
     * 获取详情失败时，若有缓存的广告位则使用缓存继续解锁。</p>
     *
     * @see DramaDetailFetcher#fetch 获取解锁详情
     * @see #showUnlockDialog() 显示解锁弹窗
     */
    fun unlock() {
        // Auto-ad mode with a cached adRit skips the fetch entirely. The dialog slot may still be
        // empty, in which case showUnlockDialog passes an empty string.
        if (isAutoAd && !adRit.isNullOrEmpty()) {
            showUnlockDialog()
            return
        }

        // A missing task_key is sent to the fetcher as an empty string.
        val taskKey: String = Uri.parse(schema).getQueryParameter("task_key") ?: ""
        // Only the exact value "true" disables the extra rewards. "1" or "TRUE" do not.
        val disableReward = Uri.parse(schema).getQueryParameter("disable_reward") == "true"
        DramaDetailFetcher.fetch(taskKey, object : DetailCallback {
            override fun onSuccess(model: DramaDetailModel) {
                // Update cache
                Launcher.adRit = model.adRit
                Launcher.dialogAdRit = model.dialogAdRit
                Launcher.expressAdRit = model.expressAdRit

                // Auto-ad mode uses the just-refreshed cache through showUnlockDialog instead of
                // the dialog activity.
                if (isAutoAd) {
                    showUnlockDialog()
                    return
                }
                // The drama reward always comes first, followed by the first "exp" and first "rmb"
                // rewards from the model. For example, model rewards [rmb, exp, exp] become
                // [drama, exp, rmb].
                val rs = ArrayList<Reward>()
                rs.add(Reward("drama", dramaCount))
                if (!disableReward) {
                    model.rewards.find { it.rewardType == "exp" }?.let { rs.add(it) }
                    model.rewards.find { it.rewardType == "rmb" }?.let { rs.add(it) }
                }
                // copy keeps the model's slot IDs and strategy and replaces only the reward list.
                val clone = model.copy(rewards = rs)
                // A finishing or destroyed activity counts as unavailable and fails the unlock
                // with code 73002.
                val activity = (ContextUtils.getActivity(context))
                        ?.takeIf { !it.isFinishing && !it.isDestroyed }
                if (activity == null) {
                    callback?.onFail(73002, "activity not available")
                    return
                }
                DramaUnlockDialogActivity.show(activity, clone, dramaCount, disableReward, schema)
            }

            override fun onFail(code: Int, msg: String) {
                Logger.d("DramaUnlock", "detail fail, $code $msg")
                // Fallback logic using Launcher cache
                if (!Launcher.adRit.isNullOrEmpty() && !Launcher.dialogAdRit.isNullOrEmpty()) {
                     Logger.d("DramaUnlock", "detail fail, $code $msg, use cache ${Launcher.adRit} ${Launcher.dialogAdRit}")
                     
                     if (isAutoAd) {
                        showUnlockDialog()
                        return
                     }
                     // Without a fetched model only the drama reward is offered, and
                     // dialogStrategy is fixed at 0.
                     val rs = listOf(Reward("drama", dramaCount))
                     val clone = DramaDetailModel(
                         rewards = rs,
                         adRit = Launcher.adRit!!,
                         dialogAdRit = Launcher.dialogAdRit!!,
                         dialogStrategy = 0,
                         expressAdRit = Launcher.expressAdRit ?: ""
                     )
                     
                     val activity = (ContextUtils.getActivity(context))
                         ?.takeIf { !it.isFinishing && !it.isDestroyed }
                     if (activity == null) {
                         callback?.onFail(73002, "activity not available")
                         return
                     }
                     DramaUnlockDialogActivity.show(activity, clone, dramaCount, disableReward, schema)
                     return
                }

                // With no cache to fall back on, a network toast is shown and the fetch's own code
                // and message are forwarded.
                val configManager = LuckyCatConfigManager.getInstance()
                configManager.showToast(
                    configManager.appContext,
                    "网络不佳，请稍后重试"
                )
                callback?.onFail(code, msg)
            }
        })
    }

    /**
     * 使用缓存的广告位显示解锁弹窗，Activity 不可用时以 73002 通知失败。
     */
    private fun showUnlockDialog() {
        // adRit and dialogAdRit below are the companion's shared cache, since the class has no
        // fields of those names.
        val disableReward = Uri.parse(schema).getQueryParameter("disable_reward") == "true"
        val extra = Uri.parse(schema).getQueryParameter("extra") ?: ""
        val activity = ContextUtils.getActivity(context)
            ?.takeIf { !it.isFinishing && !it.isDestroyed }
        if (activity == null) {
            callback?.onFail(73002, "activity not available")
            return
        }
        UnlockDialogManager.show(
            activity,
            adRit ?: "",
            dialogAdRit ?: "",
            disableReward,
            dramaCount,
            extra,
            object : UnlockDialogManager.UnlockDialogListener {
                // Only an unverified reward is reported here, as 73003. A verified one triggers no
                // callback from this listener.
                override fun onRewardVerified(isVerifed: Boolean) {
                    if (!isVerifed) {
                        callback?.onFail(73003, "reward is not verified")
                    }
                }

                override fun onShowPreview() {
                    val toastView = LayoutInflater.from(context)
                        .inflate(R.layout.alralin_luckycat_unlock_reward_preview_toast, null)
                    val tvTitle = toastView.findViewById<TextView>(R.id.alralin_unlock_preview_tv_title)
                    // The default title fills %d with the episode count, so 3 gives the title
                    // ending in 3.
                    tvTitle.text = java.lang.String.format("广告播完即可解锁%d集", dramaCount)
                    // If the schema has no title, or the format string cannot take dramaCount, the
                    // default title stays. For example, "%d episodes" with dramaCount 3 gives "3
                    // episodes".
                    runCatching {
                        tvTitle.text =
                            Uri.parse(schema).getQueryParameter("auto_ad_title")
                                ?.let {
                                    java.lang.String.format(
                                        it,
                                        dramaCount
                                    )
                                } ?: tvTitle.text
                    }
                    val tvSubTitle = toastView.findViewById<TextView>(R.id.alralin_unlock_preview_tv_subtitle)
                    tvSubTitle.text = "同时可获得惊喜礼包"
                    // An auto_ad_subtitle in the schema replaces the default subtitle, and a
                    // missing one keeps it.
                    runCatching {
                        tvSubTitle.text = Uri.parse(schema).getQueryParameter("auto_ad_subtitle") ?: tvSubTitle.text
                    }
                    // The toast uses the inflated custom layout, centred on screen for the long
                    // duration.
                    val toast = Toast(context)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.setDuration(Toast.LENGTH_LONG)
                    toast.setView(toastView)
                    toast.show()
                }

            }
        )
    }

    /**
     * 预加载解锁流程所需的广告资源。
     *
     * <p>预加载步骤：
     * <ol>
     *   <li>如果没有缓存的 adRit，先获取短剧解锁详情</li>
     *   <li>预加载激励视频广告</li>
     *   <li>预加载 express 广告</li>
     * </ol>
     * </p>
     *
     * @see #preloadAd(String, Context) 预加载广告
     */
    fun preloadUnlock() {
        // A fetch happens only when no reward slot is cached. If it fails, the failure is only
        // logged and no ad is preloaded.
        if (adRit.isNullOrEmpty()) {
            val taskKey: String = Uri.parse(schema).getQueryParameter("task_key") ?: ""
            DramaDetailFetcher.fetch(taskKey, object : DetailCallback {
                override fun onSuccess(model: DramaDetailModel) {
                    // Update cache
                    Launcher.adRit = model.adRit
                    Launcher.dialogAdRit = model.dialogAdRit
                    Launcher.expressAdRit = model.expressAdRit
                    
                    // The freshly fetched slot is preloaded. preloadAd reads the express slot from
                    // the cache that was just updated above.
                    preloadAd(model.adRit, context)
                }

                override fun onFail(code: Int, msg: String) {
                    Logger.d("DramaUnlock", "preload detail fail, $code $msg")
                }
            })
        } else {
            adRit?.let { preloadAd(it, context) }
        }
    }

    /**
     * Per-instance guard, so it only stops repeat preloads through the same unlocker.
     */
    private var preloaded = false

    /**
     * 预加载指定广告位的广告资源。
     *
     * <p>同时预加载以下广告资源：
     * <ul>
     *   <li>激励视频广告</li>
     *   <li>Express 广告</li>
     * </ul>
     * </p>
     *
     * <p>使用 `preloaded` 标志避免重复加载。</p>
     *
     * @param adRit 激励视频广告位 ID
     * @param context Android 上下文
     */
    fun preloadAd(adRit: String, context: Context) {
        // The flag is set before loading, so this instance never retries, even if the load below
        // fails.
        if (preloaded) return
        preloaded = true
        Logger.i("unlock preload ad $adRit")
        // Preloads the rewarded video with empty extra parameters and no load callback.
        CommonAdLoader.loadRewardVideoAd(
            context, adRit, JSONObject().apply {
            }, null
        )
        // The express slot comes from the shared cache, not from a parameter, and may be null
        // here.
        Logger.i("unlock preload express ad $expressAdRit")
        LuckyCatConfigManager.getInstance().loadExpressAd(
            ContextUtils.getActivity(context),
            expressAdRit,
            UIUtils.getScreenWidth(),
            0
        )
    }
}
