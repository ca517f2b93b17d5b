package com.alralin.nounsdk.proguard.redpacketnode

import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail

interface RedPacketNode {

    /**
     * Must finish by calling onNodeEnd, or running stays true and later start calls are dropped.
     */
    fun run2(detail: RedPacketNodeDetail?, callback: NodeCallback) = run(detail, callback)

    /** The node's work; run2 hands on to it. */
    fun run(detail: RedPacketNodeDetail?, listener: NodeCallback)

    /** The manager routes by class simple name; nodeLabel and nodeName are the same name. */
    fun getName(): String = javaClass.simpleName

    val nodeLabel: String get() = getName()

    val nodeName: String get() = getName()
}

object Defaults {
    val RedPacketNode.name: String get() = getName()

    val RedPacketNode.className: String get() = this.javaClass.simpleName
}
