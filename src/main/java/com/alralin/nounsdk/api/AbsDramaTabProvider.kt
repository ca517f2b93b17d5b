package com.alralin.nounsdk.api

import android.support.v4.app.Fragment

/**
 * The host's own drama tab: the centre inserts the fragment it creates at the theater tab's index.
 * The default creates none.
 */
abstract class AbsDramaTabProvider {
    open fun createFragment(): Fragment? = null

    //剧场Tab刷新
    open fun onRefresh() {}
}
