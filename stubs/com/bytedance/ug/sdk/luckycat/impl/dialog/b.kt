// Stand-in for the LuckyCat SDK (outside code): its popup event reporter; a popup's show and a click
// on one of its buttons go to the SDK's event tracker.
package com.bytedance.ug.sdk.luckycat.impl.dialog

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONObject

/** The name that the project's files call it by, with reportShow and reportClick. */
typealias DialogEventReporter = b

@Suppress("ClassName")
object b {
    /** [popup] was shown. */
    @JvmStatic
    fun a(popup: String) = LuckyCatConfigManager.onEvent("popup_show", JSONObject().put("popup_type", popup))

    /** [button] of [popup] was clicked. */
    @JvmStatic
    fun a(popup: String, button: String) =
        LuckyCatConfigManager.onEvent("popup_click", JSONObject().put("popup_type", popup).put("click_button", button))

    fun reportShow(popup: String) = a(popup)

    fun reportClick(popup: String, button: String) = a(popup, button)
}
