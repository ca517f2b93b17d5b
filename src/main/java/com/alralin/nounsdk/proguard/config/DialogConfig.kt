package com.alralin.nounsdk.proguard.config

/** The lucky-wheel dialog's style: 1 is the second dialog, the one that this SDK has. */
object DialogConfig {
    @JvmStatic
    fun getDialogStyle(): Int = 1
}
