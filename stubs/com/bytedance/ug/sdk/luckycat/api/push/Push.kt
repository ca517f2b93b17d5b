// Stand-in for the LuckyCat SDK (outside code): the local push callback and its end and dismiss kinds.
package com.bytedance.ug.sdk.luckycat.api.push

abstract class AbsPushCallback {
    open fun onEnd(endStatus: EndStatus) {}
}

enum class EndStatus { PUSH_DUPLICATED }

enum class DismissType
