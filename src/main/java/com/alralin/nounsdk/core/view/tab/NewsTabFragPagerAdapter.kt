package com.alralin.nounsdk.core.view.tab

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import com.bytedance.sdk.djx.core.business.base.e

/** A tab of the strip: its key and title. */
class NewsTabItem(val tabInfo: NewsPagerSlidingTab.TabInfo)

/**
 * The drama centre's pages, one per tab. A tab keeps its page while the tab list changes around
 * it; a page whose tab is gone is dropped. The host's tab ([PagerCallback.isCurrentTab]) shows the
 * host's fragment, every other tab a page that the callback makes.
 */
class NewsTabFragPagerAdapter(
    @Suppress("UNUSED_PARAMETER") activity: Activity?,
    fm: FragmentManager?,
    private val callback: PagerCallback
) : FragmentPagerAdapter(fm) {

    interface PagerCallback {
        /** Whether the tab at [position] is the host's tab. */
        fun isCurrentTab(position: Int): Boolean

        fun createFragment(isFirst: Boolean, position: Int): e<*>

        /** The host's tab's fragment. */
        fun createDefaultFragment(): Fragment

        /** Refreshes the host's tab. */
        fun onTabRefresh()
    }

    /** Each page shown, with its tab's title. */
    private val pages = HashMap<Any, String>()

    var tabs: List<NewsTabItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getTabInfo(position: Int) = tabs.getOrNull(position)?.tabInfo

    /** Reloads the page of the tab at [position]. */
    fun refreshTab(position: Int) {
        if (callback.isCurrentTab(position)) return callback.onTabRefresh()
        val title = getTabInfo(position)?.title
        (pages.entries.find { it.value == title }?.key as? e<*>)?.refresh()
    }

    override fun getCount() = tabs.size

    override fun getPageTitle(position: Int): CharSequence? = getTabInfo(position)?.title

    override fun getItemId(position: Int) = getTabInfo(position)?.title.hashCode().toLong()

    override fun getItem(position: Int): Fragment =
        if (callback.isCurrentTab(position)) callback.createDefaultFragment() else callback.createFragment(position == 0, position).fragment

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { pages[it] = tabs[position].tabInfo.title }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        super.destroyItem(container, position, page)
        pages.remove(page)
    }

    override fun getItemPosition(page: Any): Int =
        tabs.indexOfFirst { it.tabInfo.title == pages[page] }.takeIf { it >= 0 } ?: POSITION_NONE
}
