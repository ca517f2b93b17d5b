package com.alralin.nounsdk.core.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.Window
import com.bytedance.sdk.djx.core.business.base.a
import com.bytedance.sdk.djx.core.business.base.g

/**
 * The base of a screen that is a presenter's view: onCreate sets the window up and shows the layout; the
 * presenter, attached to this screen, is made on first use; releaseResources detaches it.
 */
abstract class ActivityMvpProxy : BaseActivity() {
    /** Made on first use, so that a screen can read its launch params in onCreate before its presenter needs them. */
    private val presenterHolder = lazy {
        providePresenter().also {
            @Suppress("UNCHECKED_CAST")
            (it as? g<Any>)?.a(this)
        }
    }
    protected val presenter: a.a_2 by presenterHolder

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
    }

    fun showFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    protected fun releaseResources() {
        if (presenterHolder.isInitialized()) (presenter as? g<*>)?.a()
    }
}
