/*
 * Mutable holder that pairs a ResultWrapper result with optional string extras, both null until
 * set.
 */
package com.alralin.nounsdk.proguard.alipay

import com.alralin.nounsdk.proguard.common.ResultWrapper

internal class ResultHolder<T> {
    var result: ResultWrapper<T>? = null
    
    var extras: Map<String, String>? = null
}
