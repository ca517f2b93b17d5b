// Stand-in for the reward SDK's entry (com.bytedance.pangrowth.reward.api.RewardSDK, outside code): init
// hands on to the in-tree core (AlralinManager); the account, WeChat token, listeners, pages and red
// packet hand on to the LuckyCat service that ServiceManager holds.
package com.bytedance.pangrowth.reward.api

import android.app.Activity
import android.content.Context
import com.bytedance.alralin.reward.api.IShowEcpmCallback
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.core.helper.AlralinManager
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketTaskListener
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import java.util.concurrent.CopyOnWriteArrayList

object RewardSDK {
    private val service: ILuckyCatService?
        get() = ServiceManager.getInstance().getService(ILuckyCatService::class.java)

    /** The host's eCPM callbacks; the reward SDK's ad side tells them of each ad shown. */
    @JvmStatic
    val showEcpmCallbacks: MutableList<IShowEcpmCallback> = CopyOnWriteArrayList()

    @JvmStatic
    fun init(config: RewardConfig, context: Context, callback: IRewardInitCallback?) =
        AlralinManager.init(config, context, callback)

    @JvmStatic
    fun registerTaskRewardListener(listener: ITaskRewardListener) {
        service?.registerTaskRewardListener(listener)
    }

    @JvmStatic
    fun registerRewardQueryListener(listener: IRewardChangeListener) {
        service?.registerRewardQueryListener(listener)
    }

    @JvmStatic
    fun registerShowEcpmCallback(callback: IShowEcpmCallback) {
        showEcpmCallbacks.add(callback)
    }

    /** The host's user; the LuckyCat service refreshes its pages for the login state. */
    @JvmStatic
    fun updateAccount(account: PangrowthAccount) {
        service?.onAccountRefresh(account.isLogin)
    }

    @JvmStatic
    fun transmitWxTokenToSDK(openId: String?, unionId: String?, accessToken: String?) {
        service?.transmitWxTokenToSDK(accessToken, unionId, openId)
    }

    @JvmStatic
    fun browserService(): IBrowserService? = ServiceManager.getInstance().getService(IBrowserService::class.java)

    @JvmStatic
    fun tryShowRedPacketV2(activity: Activity, listener: IRedPacketTaskListener?) {
        service?.tryShowRedPacketV2(activity, listener)
    }

    @JvmStatic
    fun goReward(context: Context, schema: SchemaModel, callback: IGoRewardCallback) {
        service?.goReward(context, schema, callback)
    }
}
