/*
 * Immutable record of one ad's ids, type fields and cache-hit flag.
 */
package com.alralin.nounsdk.proguard.adevents

data class AdInfo(
    val ritId:String,
    val slotId:String,
    val adType:Int,
    val adnType:String,
    val hitCache:Boolean,
)
