/*
 * Names why an ad play ended: user close, completion or failure.
 */
package com.alralin.nounsdk.proguard.adevents

enum class AdEndStatus {
    USER_CLOSE,
    USER_CLOSE_BY_FINISH,
    AD_COMPLETE,
    AD_LOAD_FAILED,
}
