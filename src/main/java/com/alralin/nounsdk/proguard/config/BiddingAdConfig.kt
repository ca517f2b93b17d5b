/*
 * Holds bidding ad settings; every field has a default, so a no-argument instance exists.
 */
package com.alralin.nounsdk.proguard.config

data class BiddingAdConfig(
    val screenRitId: String = "",
    val biddingType: Int = 0,
    val boostRate: Int = 100,
    val rewardRate: Int = 50,
    val closeMinTime: Long = 5000L
) {
    companion object
}
