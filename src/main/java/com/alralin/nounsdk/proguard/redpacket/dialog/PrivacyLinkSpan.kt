/*
 * Marks text as a link that opens its URL through AppRouter as a schema page with the title bar
 * and status bar hidden.
 */
package com.alralin.nounsdk.proguard.redpacket.dialog

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.alralin.nounsdk.proguard.config.AppRouter

class PrivacyLinkSpan(val context: Activity, private val url: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        AppRouter.getInstance().openSchema(
            context,
            SchemaModel.Builder().setUrl(url).setHideBar(true).setHideStatusBar(true)
                .setBackButtonColor(false).build()
        )
    }

    /**
     * super is not called, so the text keeps its own color and only gains an underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
    }
}
