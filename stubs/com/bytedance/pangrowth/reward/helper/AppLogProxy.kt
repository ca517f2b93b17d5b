// Stand-in for the reward SDK (com.bytedance.pangrowth.reward.helper, outside code): its AppLog
// proxy, handing on to the AppLog stand-in.
package com.bytedance.pangrowth.reward.helper

import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver

object AppLogProxy {
    @JvmStatic
    fun getDid(): String = AppLog.getDid()

    /** The AppLog stand-in registers an install under one id, which serves as the install id too. */
    @JvmStatic
    fun getInstallId(): String = AppLog.getDid()

    /** The AppLog stand-in has its ids at once, so the observer hears them now. */
    @JvmStatic
    fun addDataObserver(observer: IDataObserver) {
        observer.onIdLoaded(getDid(), getInstallId(), null)
    }
}
