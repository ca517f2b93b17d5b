package com.alralin.nounsdk.core.base

import android.support.v7.app.AppCompatActivity

/**
 * The base of the SDK's own screens.
 */
open class BaseActivity : AppCompatActivity()
