package com.alralin.nounsdk.proguard.redpacketnode

import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail

interface RedPacketNode {

    /**
     * Must finish by calling onNodeEnd, or running stays true and later start calls are dropped.
     */
    fun run2(detail: RedPacketNodeDetail?, callback: NodeCallback)

    fun getName(): String
}

object Defaults {
    val RedPacketNode.name: String get() = getName()

    val RedPacketNode.className: String get() = this.javaClass.simpleName
}
