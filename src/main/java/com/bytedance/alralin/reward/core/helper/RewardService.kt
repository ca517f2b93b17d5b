package com.bytedance.alralin.reward.core.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.pangrowth.reward.api.IRewardService
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager

/**
 * The reward SDK's pages that the host's red-packet clicks open (AbsRedPackageFunc): the draw-video
 * screen, and a micro-app's schema through the LuckyCat service.
 */
object RewardService : IRewardService {
    override fun openDefaultDrawVideoActivity(context: Context, extra: Map<String, String>?) {
        val intent = Intent(context, DefaultDrawVideoFullScreenActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun openGameSchema(activity: Activity, schema: String) {
        ServiceManager.getInstance().getService(ILuckyCatService::class.java)?.openSchema(activity, schema)
    }
}
