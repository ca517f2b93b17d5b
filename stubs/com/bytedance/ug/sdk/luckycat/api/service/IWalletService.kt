// Stand-in for the LuckyCat SDK (outside code): the wallet service that ServiceManager hands out.
package com.bytedance.ug.sdk.luckycat.api.service

interface IWalletService {
    /** Asks the wallet (pendant, page) to fetch the balance again. */
    fun notifyUpdateWallet()
}
