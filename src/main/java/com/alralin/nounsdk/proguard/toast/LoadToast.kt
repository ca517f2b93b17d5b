package com.alralin.nounsdk.proguard.toast

/**
 * The toast that a pull-to-refresh of the drama list ends with.
 */
class LoadToast {
    fun show() = ToastUtils.show(null, "已刷新")
}
