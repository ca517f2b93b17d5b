/*
 * Decides whether the red-packet screen opens. start() asks the repository for popup data, and
 * requestDetail fetches detail data instead. Both results pass through showIfNeeded, which ends
 * with STATUS_NOT_SHOW when errorCode is nonzero or canShow is false. Otherwise it launches
 * RedPacketDialogActivity with the model. Only the popup path informs popupListener and records
 * PopupStats, and only the detail path reports a fetch failure to redPacketCallback.
 */
package com.alralin.nounsdk.proguard.redpacket2

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.popup.PopupCallback
import com.alralin.nounsdk.proguard.popup.PopupStats
import com.alralin.nounsdk.proguard.model.RedPacketModel
import com.alralin.nounsdk.proguard.repository.RedPacketRepository
import com.alralin.nounsdk.proguard.repository.RedPacketRepositoryImpl
import com.alralin.nounsdk.proguard.listener.DetailResultListener
import com.alralin.nounsdk.proguard.listener.PopupResultListener
import com.alralin.nounsdk.proguard.withdraw.PopupService

/**
 * popupService and adLoader default to ServiceManager lookups and may be null.
 */
internal class RedPacketController(
    val context: Context,
    // 为true时网络请求参数添加相应标识
    val luckyCatSource: Boolean = false,
    val redPacketCallback: IRedCallback? = null,
    val popupListener: PopupCallback? = null,
    val repository: RedPacketRepository = RedPacketRepositoryImpl(),
    val popupService: PopupService? = ServiceManager.getInstance().getService(PopupService::class.java),
    val adLoader: AdLoader? = ServiceManager.getInstance().getService(AdLoader::class.java)
) {

    // 开启流程
    fun start() {
        requestPopup()
    }

    // 请求popup接口
    private fun requestPopup() {
        Logger.d(RedManager.TAG, "requestPopup")
        val params = LinkedHashMap<String, String>()
        // The source flag is added only when luckyCatSource is true; otherwise the request goes
        // out with an empty map.
        if (luckyCatSource) params["alralin_luckycat_source"] = "1"
        repository.requestPopup(params, object : PopupResultListener {
            override fun onResult(model: RedPacketModel) {
                Logger.d(RedManager.TAG, "requestPopup result, $model")
                // popupListener and PopupStats see every popup result, including ones showIfNeeded
                // will reject, because they run before the checks.
                popupListener?.onPopupResult(model)
                PopupStats.record()
                showIfNeeded(model)
            }
        })
    }

    /**
     * readKey is not sent with the request; it is attached to the returned model, and
     * luckyCatSource is forced to true whatever this controller's own flag is.
     */
    fun requestDetail(readKey: String) {
        Logger.d(RedManager.TAG, "request detail first")
        repository.requestDetail(object : DetailResultListener {
            override fun onSuccess(model: RedPacketModel) {
                Logger.d(RedManager.TAG, "request detail success $model")
                showIfNeeded(model.copy(luckyCatSource = true, readKey = readKey))
            }

            override fun onFail(errorCode: Int, msg: String) {
                Logger.d(RedManager.TAG, "request detail fail $errorCode, $msg")
                // A failed detail fetch ends the flow at once, without going through showIfNeeded.
                redPacketCallback?.onEnd(EndStatus.STATUS_NOT_SHOW)
            }
        })
    }

    // 确定model是否合法，是否显示dialog
    private fun showIfNeeded(model: RedPacketModel) {
        // errorCode is checked before canShow, so a model with errorCode 5 and canShow true still
        // ends as STATUS_NOT_SHOW.
        val errorCode = model.errorCode
        if (errorCode != 0) {
            redPacketCallback?.onEnd(EndStatus.STATUS_NOT_SHOW)
            return
        }
        if (!model.canShow) {
            Logger.d(RedManager.TAG, "server shown before")
            redPacketCallback?.onEnd(EndStatus.STATUS_NOT_SHOW)
            return
        }
        Logger.d(RedManager.TAG, "show dialog")
        // The launch uses the app context from LuckyCatConfigManager rather than this controller's
        // context, and redPacketCallback is not called on this path.
        RedPacketDialogActivity.startActivity(LuckyCatConfigManager.getInstance().appContext, model)
    }
}
