package com.alralin.nounsdk.core.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.Window
import com.bytedance.sdk.djx.core.business.base.a
import com.bytedance.sdk.djx.core.business.base.g

/**
 * The base of a screen that is a presenter's view: onCreate sets the window up, shows the layout and makes
 * the presenter, attached to this screen; releaseResources detaches it.
 */
abstract class ActivityMvpProxy : BaseActivity() {
    protected lateinit var presenter: a.a_2

    abstract fun setupWindow(window: Window?)

    /** A layout id or a View. */
    abstract fun getLayoutId(): Any

    abstract fun providePresenter(): a.a_2

    /** Loads what the screen shows, once its views are found. */
    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow(window)
        when (val layout = getLayoutId()) {
            is Int -> setContentView(layout)
            is View -> setContentView(layout)
        }
        presenter = providePresenter()
        @Suppress("UNCHECKED_CAST")
        (presenter as? g<Any>)?.a(this)
    }

    fun showFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    protected fun releaseResources() {
        (presenter as? g<*>)?.a()
    }
}
