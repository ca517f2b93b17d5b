// Stand-in for the LuckyCat SDK (outside code): the local push callback and its end and dismiss kinds.
package com.bytedance.ug.sdk.luckycat.api.push

abstract class AbsPushCallback {
    open fun onEnd(endStatus: EndStatus) {}
}

/** How a push ended: another was showing, no page to show it on, none to show, or shown and dismissed. */
enum class EndStatus { PUSH_DUPLICATED, NO_ACTIVITY, NO_PUSH, SHOWN }

/** Why a shown push went: clicked, or its time was up. */
enum class DismissType { CLICK, TIMEOUT }
