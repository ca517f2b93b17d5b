// Stand-in for the reward SDK (com.bytedance.pangrowth.reward.api.login, outside code): the host's
// account service and its login callback.
package com.bytedance.pangrowth.reward.api.login

import android.content.Context
import android.content.Intent
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.PangrowthLoginType

interface IAccountService {
    fun login(context: Context, extra: Map<String, String>?, redCallback: IRedLoginCallback?)
    fun login(context: Context?, type: PangrowthLoginType?, params: HashMap<String, Any>?): Boolean
    fun handleMicroGameActivityLoginResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}

interface IRedLoginCallback {
    fun onSuccess(account: PangrowthAccount)
    fun onFailed()
}
