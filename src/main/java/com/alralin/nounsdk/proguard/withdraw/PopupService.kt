package com.alralin.nounsdk.proguard.withdraw

import org.json.JSONObject

/**
 * Pays a reward out to the user's WeChat or Alipay account; the implementation is looked up in
 * ServiceManager.
 */
interface PopupService {
    fun withdraw(request: WithdrawRequest, extra: JSONObject?, listener: WithdrawListener?)
}
