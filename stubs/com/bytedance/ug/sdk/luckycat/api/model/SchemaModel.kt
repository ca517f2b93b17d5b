// Stand-in for the LuckyCat SDK (outside code): a page or task schema and how its page is shown.
package com.bytedance.ug.sdk.luckycat.api.model

class SchemaModel private constructor(
    val url: String?,
    val pageType: Int,
    val hideBar: Boolean,
    val hideStatusBar: Boolean,
    val needEncode: Boolean,
    val backButtonColor: Boolean,
    val statusBarTextColor: Boolean
) {
    class Builder {
        private var url: String? = null
        private var pageType = 0
        private var hideBar = false
        private var hideStatusBar = false
        private var needEncode = false
        private var backButtonColor = false
        private var statusBarTextColor = false

        fun setUrl(url: String?) = apply { this.url = url }
        fun setPageType(pageType: Int) = apply { this.pageType = pageType }
        fun setHideBar(hide: Boolean) = apply { hideBar = hide }
        fun setHideStatusBar(hide: Boolean) = apply { hideStatusBar = hide }
        fun setNeedEncode(encode: Boolean) = apply { needEncode = encode }
        fun setBackButtonColor(dark: Boolean) = apply { backButtonColor = dark }
        fun setStatusBarTextColor(dark: Boolean) = apply { statusBarTextColor = dark }
        fun build() = SchemaModel(url, pageType, hideBar, hideStatusBar, needEncode, backButtonColor, statusBarTextColor)
    }
}
