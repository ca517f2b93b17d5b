/*
 * Holds account settings; supportMode defaults to a list holding only 0.
 */
package com.alralin.nounsdk.proguard.config

data class AccountConfig(
    val supportMode: List<Int> = listOf(0)
)
