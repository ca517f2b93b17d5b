package com.alralin.nounsdk.example

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.alralin.nounsdk.api.ISplashAdCallback
import com.alralin.nounsdk.core.ad.splash.SplashAdManager
import com.alralin.nounsdk.core.center.DramaCenterFragment
import com.alralin.nounsdk.proguard.skit.SkitProgressListener

/**
 * The example host's first activity: it shows the SDK's screens in one container (the drama
 * centre first), and the cold-launch splash ad over it.
 */
class ExampleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, DramaCenterFragment()).commit()
        }
        SplashAdManager.loadColdLaunchAd(this, object : ISplashAdCallback {
            override fun onShow() = ExampleLog.print("splash ad shown")
            override fun onClick() = ExampleLog.print("splash ad clicked")
            override fun onClose(closeType: Int) = ExampleLog.print("splash ad closed: type $closeType")
        }, object : SkitProgressListener {
            // With a listener, the close type comes here; a code when no ad was shown
            override fun onProgress(code: Int) = ExampleLog.print("splash ad closed: type $code")
            override fun onFinish(code: Int) = ExampleLog.print("splash ad not shown: code $code")
        })
    }
}
