package com.alralin.nounsdk.proguard.config

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.alralin.nounsdk.ad.base.utils.ActivityStackUtils
import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.login.UserInfoManager
import com.alralin.nounsdk.proguard.toast.ToastUtils
import com.alralin.nounsdk.proguard.util.AppContextHolder
import com.alralin.nounsdk.proguard.util.EventTracker
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import org.json.JSONObject

/**
 * The reward parts' access to the SDK's services: events, toasts, network, images, login state.
 */
object LuckyCatConfigManager {

    private var loadingDialog: ProgressDialog? = null

    @JvmStatic
    fun getInstance(): LuckyCatConfigManager = this

    val appContext: Context? get() = AppContextHolder.getContext()

    val topActivity: Activity? get() = ActivityStackUtils.getTopActivity()

    val baseUrl: String get() = NetworkClient.baseUrl

    //埋点，onEvent、sendEvent和report同为一事
    fun onEvent(event: String, params: JSONObject?) = EventTracker.track(event, params)

    fun sendEvent(event: String, params: JSONObject?) = onEvent(event, params)

    fun report(event: String, params: JSONObject?) = onEvent(event, params)

    fun showToast(context: Context?, msg: String) = ToastUtils.show(context, msg)

    fun request(maxLength: Int, url: String, body: JSONObject? = null): NetResponse =
        NetworkClient.request(maxLength, url, body)

    fun loadImage(url: String?, imageView: ImageView, placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
        ImageLoader.with(imageView.context).load(url).into(imageView)
    }

    fun isLogin(): Boolean = UserInfoManager.isLoggedIn()

    fun isLoggedIn(): Boolean = isLogin()

    fun showLoading(activity: Activity, msg: String) {
        dismissLoading()
        loadingDialog = ProgressDialog.show(activity, null, msg)
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
