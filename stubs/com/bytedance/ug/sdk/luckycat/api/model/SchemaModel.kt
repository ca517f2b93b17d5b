// Stand-in for the LuckyCat SDK (outside code): a page or task schema. How its page is shown (page type, bars,
// colours, encoding) is set by the callers and read by nothing here.
package com.bytedance.ug.sdk.luckycat.api.model

class SchemaModel private constructor(val url: String?) {
    class Builder {
        private var url: String? = null

        fun setUrl(url: String?) = apply { this.url = url }
        fun setPageType(pageType: Int) = this
        fun setHideBar(hide: Boolean) = this
        fun setHideStatusBar(hide: Boolean) = this
        fun setNeedEncode(encode: Boolean) = this
        fun setBackButtonColor(dark: Boolean) = this
        fun setStatusBarTextColor(dark: Boolean) = this
        fun build() = SchemaModel(url)
    }
}
