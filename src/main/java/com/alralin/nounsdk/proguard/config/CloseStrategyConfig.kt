/*
 * Holds one integer close-button setting, zero by default; the companion permits extensions.
 */
package com.alralin.nounsdk.proguard.config

data class CloseStrategyConfig(
    val closeBtnEnable: Int = 0
) {
    companion object
}
