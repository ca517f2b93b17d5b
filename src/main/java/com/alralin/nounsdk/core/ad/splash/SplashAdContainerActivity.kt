/*
 * Shows a hot-launch splash ad in a separate full-screen activity. The static start stores the ad
 * in pendingAd and then launches the activity in a new task. onCreate takes the ad, attaches a
 * callback that reports the show time and finishes the page on close, and shows the ad. The ad is
 * destroyed together with the activity.
 */
package com.alralin.nounsdk.core.ad.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.FrameLayout
import com.alralin.nounsdk.ad.base.ISplashAd
import com.alralin.nounsdk.ad.base.ISplashAdShowCallback
import com.alralin.nounsdk.core.base.BaseActivity

/**
 * 回到前台时展示开屏广告的容器页
 */
internal class SplashAdContainerActivity : BaseActivity() {

    /**
     * Owned by this activity from onCreate onward and released in onDestroy, so it stays reachable
     * for the activity's whole life.
     */
    private var ad: ISplashAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))

        // 从静态持有者中取走待展示的广告，保证生命周期内可访问
        ad = pendingAd
        // Clearing the holder at once means no later container instance can pick up, show or
        // destroy this same ad.
        pendingAd = null
        // If the extra is missing, startTime is 0, so the reported duration becomes the raw
        // elapsedRealtime value.
        val startTime = intent?.getLongExtra("start_time", 0L) ?: 0L
        val currentAd = ad
        if (currentAd != null) {
            // 设置展示回调，便于在关闭时结束页面
            currentAd.setListener(ContainerShowCallback(startTime, this))
            currentAd.show(this)
        } else {
            // Nothing was handed over, for example on recreation after pendingAd was already
            // cleared, so the empty page closes.
            finish()
        }
    }

    override fun onDestroy() {
        ad?.destroy()
        super.onDestroy()
    }

    /**
     * 容器页专用的显示回调，用于落日志并在广告关闭时自动结束Activity
     */
    private class ContainerShowCallback(
        private val startTime: Long,
        private val activity: SplashAdContainerActivity
    ) : ISplashAdShowCallback {
        override fun onShow() {
            // Code 0 marks a shown ad; the duration counts from the startTime passed to start.
            SplashAdReporter.reportEnd("hot_launch", 0, SystemClock.elapsedRealtime() - startTime)
        }

        override fun onClick() {
            // 容器页无额外点击处理
        }

        override fun onClose(type: ISplashAdShowCallback.CloseType) {
            // 广告关闭后结束 Activity
            activity.finish()
        }
    }

    companion object {
        // 待展示的广告静态引用
        private var pendingAd: ISplashAd? = null

        /**
         * 在前台时启动容器页，展示开屏广告
         * @param context 当前应用的 Context
         * @param ad 要展示的广告实例
         * @param startTime 加载开始的时间戳，用于上报耗时
         */
        fun start(context: Context, ad: ISplashAd, startTime: Long) {
            // Stored before startActivity, so it is already set when the new activity's onCreate
            // reads it.
            pendingAd = ad
            try {
                val intent = Intent(context, SplashAdContainerActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("start_time", startTime)
                // 启动容器 Activity，若失败需清理静态引用
                context.startActivity(intent)
            } catch (throwable: Throwable) {
                // 启动失败需清理静态引用，避免泄漏
                pendingAd = null
            }
        }
    }
}
