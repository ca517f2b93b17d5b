/*
 * ONLY_ONCE guides are stored as shown across launches; EVERY_LAUNCH ones are not.
 */
package com.alralin.nounsdk.proguard.guide

enum class GuideShowType {
    ONLY_ONCE,
    EVERY_LAUNCH;
}
