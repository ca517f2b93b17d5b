package com.alralin.nounsdk.ad.base.utils

import android.app.Activity
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager

/**
 * 开屏广告窗口显示工具类。
 *
 * 通过宿主 Activity 的 [WindowManager] 把开屏视图作为独立窗口添加到当前 Activity 之上，
 * 广告关闭时通过 [WindowManager.removeView] 移除。
 */
object SplashAdUtils {

    private const val VIEW_TAG = "ALRALIN_SPLASH_AD_CONTAINER"

    /**
     * 把开屏广告 [splashAdView] 以全屏窗口的形式添加到 [hostActivity] 的 WindowManager 上。
     *
     * @return 窗口添加成功返回 true；宿主 Activity 已 finishing/destroyed 或添加失败返回 false。
     */
    fun addSplashAdToWindow(hostActivity: Activity, splashAdView: View): Boolean {
        // Return before addView, which can throw for a finishing or destroyed activity's window.
        if (hostActivity.isFinishing || hostActivity.isDestroyed) return false

        val layoutParams = WindowManager.LayoutParams().apply {
            // Lets transparent pixels of the ad view show the activity beneath.
            format = PixelFormat.TRANSLUCENT
            // 普通应用窗口类型
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            // 全屏显示，隐藏状态栏
            flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        // Any exception from addView, such as adding a view that already has a parent, becomes
        // false instead of propagating.
        return runCatching {
            hostActivity.windowManager.addView(splashAdView, layoutParams)
            true
        }.getOrElse { false }
    }

    /**
     * 从宿主 Activity 窗口移除开屏广告视图。幂等，多次调用无副作用。
     */
    fun removeSplashAdFromWindow(hostActivity: Activity, splashAdView: View) {
        runCatching {
            // A view with no parent was never added or was already removed, so repeat calls are
            // skipped here.
            if (splashAdView.parent != null) {
                hostActivity.windowManager.removeView(splashAdView)
            }
        }
    }
}
