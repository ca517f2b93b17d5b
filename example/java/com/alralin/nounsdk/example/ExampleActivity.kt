package com.alralin.nounsdk.example

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout
import com.alralin.nounsdk.core.center.DramaCenterFragment

/**
 * The example host's first activity: it shows the SDK's screens in one container, the drama
 * centre first.
 */
class ExampleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(CONTAINER_ID, DramaCenterFragment()).commit()
        }
    }

    companion object {
        const val CONTAINER_ID = 0x7f0f0001
    }
}
