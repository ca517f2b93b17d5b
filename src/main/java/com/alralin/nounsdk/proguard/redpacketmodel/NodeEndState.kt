/*
 * Finished node's name and end-state string; the manager routes the next node by both.
 */
package com.alralin.nounsdk.proguard.redpacketmodel

data class NodeEndState(val nodeName: String, val endState: String) {
    override fun toString(): String =
        "NodeEndState(nodeName=$nodeName, endState=$endState)"
}
