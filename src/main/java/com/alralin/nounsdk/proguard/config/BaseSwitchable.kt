/*
 * Abstract base class offering a setEnabled hook with an empty body.
 */
package com.alralin.nounsdk.proguard.config

abstract class BaseSwitchable {
    fun setEnabled(enabled: Boolean) {}
}
