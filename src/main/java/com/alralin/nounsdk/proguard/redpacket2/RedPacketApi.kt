/*
 * Defines how callers show the red-packet popup, given a nullable callback, a PopupService and an
 * AdLoader, and how they apply an IRedPacketConfig, which may be null.
 */
package com.alralin.nounsdk.proguard.redpacket2

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.withdraw.PopupService

interface RedPacketApi {

  /**
   * 展示弹窗
   */
  fun showPopup(
    context: Context,
    callback: IRedCallback?,
    popupService: PopupService,
    adLoader: AdLoader
  )

  /**
   * 设置配置
   */
  fun configure(config: IRedPacketConfig?)

  companion object
}
