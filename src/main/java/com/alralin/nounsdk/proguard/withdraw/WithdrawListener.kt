package com.alralin.nounsdk.proguard.withdraw

/**
 * Outcome of a withdrawal. The service calls the onWithdraw* methods; they hand on to the short
 * names (onSuccess, onFailed, onCancel, which ends in onComplete), so an implementer overrides
 * whichever set it uses.
 */
interface WithdrawListener {
    fun onWithdrawSuccess(resp: WithdrawResponse) = onSuccess(resp)

    fun onWithdrawFailed(code: Int, msg: String) = onFailed(code, msg)

    fun onWithdrawCancel() = onCancel()

    fun onSuccess(resp: WithdrawResponse) {}

    fun onFailed(code: Int, msg: String) {}

    fun onCancel() = onComplete()

    fun onComplete() {}
}
