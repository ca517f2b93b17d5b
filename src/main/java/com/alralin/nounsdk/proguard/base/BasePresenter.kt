package com.alralin.nounsdk.proguard.base

/**
 * Base of the SDK's presenters, typed by the view that they serve.
 */
open class BasePresenter<V>
