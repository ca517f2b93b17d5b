/*
 * Supplies common query parameters; by default it returns a new empty map.
 */
package com.bytedance.ug.sdk.luckycat.api

interface IQueryParamProvider {

    fun getCommonParam(): Map<String, String> {
        return hashMapOf()
    }

}
