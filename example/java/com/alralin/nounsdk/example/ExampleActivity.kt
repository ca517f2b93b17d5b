package com.alralin.nounsdk.example

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout

/**
 * The example host's first activity: it shows the SDK's screens in one container.
 */
class ExampleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
    }

    companion object {
        const val CONTAINER_ID = 0x7f0f0001
    }
}
