/*
 * Exposes type codes 1, 2 and 3 through Java-static getters, plus a status that starts at 0 and
 * that only this object can set.
 */
package com.alralin.nounsdk.proguard.redpacket2

object RedPacketTypes {

    private const val TYPE_FIRST = 1
    private const val TYPE_SECOND = 2
    private const val TYPE_THIRD = 3

    @JvmStatic
    var status = 0
        private set

    @JvmStatic
    fun getTypeFirst() = TYPE_FIRST

    @JvmStatic
    fun getTypeSecond() = TYPE_SECOND

    @JvmStatic
    fun getTypeThird() = TYPE_THIRD
}
