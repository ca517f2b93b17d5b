/*
 * Runs the drama center screen: a pull-to-refresh page with a category tab bar over a ViewPager, a
 * horizontal watch-history row and reward pendants. b() asks for history, categories and pendants,
 * and showDramaList, showCategories and showPendants put the results on screen. A bus subscriber
 * is registered in a(bundle) and dropped in onDetach. It switches or removes categories, stops the
 * refresh spinner, reacts to teenager mode and starts guides. When a wallet pendant is added,
 * showGuide posts a GuideEvent, which this same subscriber passes to GuideManager; GuideTapTask
 * then uses guideLottieLayout, walletContainer and guideShowing.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bytedance.applog.AppLog
import com.bytedance.sdk.djx.DJXDramaLog
import com.bytedance.sdk.djx.core.business.base.d
import com.bytedance.sdk.djx.core.business.base.e
import com.bytedance.sdk.djx.core.business.view.refresh.DJXDmtRefreshView
import com.bytedance.sdk.djx.core.business.view.refresh.DJXRefreshLayout2
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ICashSignInPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.alralin.nounsdk.api.utils.NetworkUtils
import com.alralin.nounsdk.core.base.DramaReporter
import com.alralin.nounsdk.core.center.DramaCenterContract.DramaCenterViewContract
import com.alralin.nounsdk.core.home.HomeTabCache
import com.alralin.nounsdk.core.view.InterceptFrameLayout
import com.alralin.nounsdk.core.view.tab.NewsPagerSlidingTab
import com.alralin.nounsdk.core.view.tab.NewsTabFragPagerAdapter
import com.alralin.nounsdk.core.view.tab.NewsTabItem
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.decoration.SpaceItemDecoration
import com.alralin.nounsdk.proguard.toast.ToastUtils
import com.alralin.nounsdk.proguard.util.AppContextHolder
import com.alralin.nounsdk.proguard.util.EventTracker
import com.alralin.nounsdk.proguard.util.ScreenUtils
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.BusSubscriber
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.event.CategoryRemoveEvent
import com.alralin.nounsdk.proguard.event.CategorySelectEvent
import com.alralin.nounsdk.proguard.event.GuideEvent
import com.alralin.nounsdk.proguard.event.RefreshDoneEvent
import com.alralin.nounsdk.proguard.event.TeenagerModeEvent
import com.alralin.nounsdk.proguard.event.WalletChangedEvent
import com.alralin.nounsdk.proguard.guide.GuideManager

class DramaCenterFragment : d<DramaCenterPresenter>(), DramaCenterViewContract {

    /**
     * Each view field is resolved on its first read and then kept by lazy; the two internal ones
     * are also read by GuideTapTask.
     */
    private val refreshLayout by lazy { a<DJXRefreshLayout2>(R.id.noun_drama_center_dprl_refresh) }
    private val tabs by lazy { a<NewsPagerSlidingTab>(R.id.noun_drama_center_npst_tabs) }
    private val pager by lazy { a<ViewPager>(R.id.noun_drama_center_nvp_pager) }
    private val cashSignInContainer by lazy { a<FrameLayout>(R.id.cash_sign_in_pendant) }
    private val historyRecycler by lazy { a<RecyclerView>(R.id.noun_drama_center_history_rv_recycler) }
    private val historyRoot by lazy { a<View>(R.id.noun_drama_center_history_root) }
    internal val guideLottieLayout by lazy { a<FrameLayout>(R.id.noun_guide_lottie_layout) }
    internal val walletContainer by lazy { a<InterceptFrameLayout>(R.id.fl_reward_pendant_wallet_container) }

    /**
     * Built in setupPager and null until then, so every call through it is null-safe.
     */
    private var pagerAdapter: NewsTabFragPagerAdapter? = null
    /**
     * Last page index reported by pageChangeListener.
     */
    private var currentPosition = 0
    /**
     * Filled by showPendants, and every entry is refreshed in onResume; entries are only ever
     * added here, never removed.
     */
    private val refreshables = ArrayList<IRefreshable>()
    /**
     * Tab titles in pager order; CategorySelectEvent looks up an index here, so it must stay in
     * step with the adapter's tabs.
     */
    private val categories = mutableListOf<String>()
    /**
     * Set true by GuideTapTask while its animation is on screen and cleared again when it is
     * tapped away.
     */
    internal var guideShowing = false
    private val pageName = "drama_center"

    /**
     * requireContext throws if the fragment is not attached, so this must first be read after
     * attach; setupHistoryList is the first to read it.
     */
    private val historyAdapter by lazy { DramaHistoryAdapter(requireContext()) }

    override fun a(): DramaCenterPresenter? {
        return createDefaultPresenter()
    }

    override fun j(): Any {
        return R.layout.noun_frag_drama_center
    }

    /**
     * Pairs with the unregister in onDetach, so the subscriber receives events for the whole time
     * the fragment is attached.
     */
    override fun a(bundle: Bundle?) {
        EventBus.instance.bus.register(eventListener)
    }

    /**
     * Requests history, then categories, then pendants, after the superclass step has run.
     */
    override fun b() {
        super.b()
        a_4.loadHistory()
        a_4.loadCategories()
        a_4.loadPendants()
    }

    /**
     * Order matters: setupPager builds the adapter before setupTabStyle binds the tab bar to the
     * pager, and setupHistoryList is the first to build the lazy history adapter.
     */
    override fun a(view: View?) {
        setupRefresh()
        setupPager()
        setupTabStyle()
        setupHistoryList()
        a<View>(R.id.noun_drama_center_header_iv_search)?.setOnClickListener { onSearchClick(it) }
        a<View>(R.id.noun_drama_center_header_iv_search_v2)?.setOnClickListener { onSearchV2Click(it) }
        a<View>(R.id.noun_drama_center_history_tv_more)?.setOnClickListener { onHistoryMoreClick(it) }
        a<View>(R.id.noun_drama_center_history_iv_more)?.setOnClickListener { onMoreClick(it) }

        // If search is hidden or appType equals 2, the v2 search icon replaces the normal one and
        // both the wallet and level pendant containers are hidden; otherwise the reverse.
        if (BootSettingsManager.bootSettings.appConfig.isSearchHidden || BootSettingsManager.bootSettings.appType == 2) {
            a<View>(R.id.noun_drama_center_header_iv_search)?.visibility = View.GONE
            a<View>(R.id.noun_drama_center_header_iv_search_v2)?.visibility = View.VISIBLE
            a<View>(R.id.fl_reward_pendant_wallet_container)?.visibility = View.GONE
            a<View>(R.id.fl_reward_pendant_level_container)?.visibility = View.GONE
        } else {
            a<View>(R.id.noun_drama_center_header_iv_search)?.visibility = View.VISIBLE
            a<View>(R.id.noun_drama_center_header_iv_search_v2)?.visibility = View.GONE
            a<View>(R.id.fl_reward_pendant_wallet_container)?.visibility = View.VISIBLE
            a<View>(R.id.fl_reward_pendant_level_container)?.visibility = View.VISIBLE
        }
    }

    override fun n() {
        super.n()
        // the same log object is sent again as the activation event
        DJXDramaLog.obtain(DJXDramaLog.DramaEvent.ENTER_CATEGORY).also {
            EventTracker.instance.track(it)
            it.setEvent(DJXDramaLog.DramaEvent.APP_ACTIVATE)
            EventTracker.instance.track(it)
        }
    }

    /**
     * Tracks one stay-category log each time o() runs.
     */
    override fun o() {
        super.o()
        DJXDramaLog.obtain(DJXDramaLog.DramaEvent.STAY_CATEGORY).also {
            EventTracker.instance.track(it)
        }
    }

    /**
     * The row starts hidden; showDramaList or onResume reveal it once there is data. Items scroll
     * horizontally, with 8dp passed to SpaceItemDecoration as spacing.
     */
    private fun setupHistoryList() {
        historyRoot.visibility = View.GONE
        historyRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        historyRecycler.adapter = historyAdapter
        historyRecycler.addItemDecoration(SpaceItemDecoration(
            0,
            ScreenUtils.dpToPx(8f),
            0
        ))
    }

    /**
     * Pulling 55dp triggers a refresh, which then holds at 50dp with a 22dp offset; each pull
     * calls onRefresh.
     */
    private fun setupRefresh() {
        refreshLayout.apply {
            setRefreshHeight(ScreenUtils.dpToPx(50f))
            setPullToRefreshHeight(ScreenUtils.dpToPx(55f))
            setRefreshOffset(ScreenUtils.dpToPx(22f))
            setRefreshView(DJXDmtRefreshView(this@DramaCenterFragment.context))
            setOnRefreshListener {
                onRefresh()
            }
        }
    }

    /**
     * Selected tab text grows from 14sp to 20sp. The pager is also bound in setupPager and
     * showCategories, so the tab bar follows each adapter change.
     */
    private fun setupTabStyle() {
        tabs.setTabTextColorNormal(Color.parseColor("#66FFFFFF"))
        tabs.setTabTextColorSelected(Color.parseColor("#E6FFFFFF"))
        tabs.setTextSize(ScreenUtils.spToPx(14f))
        tabs.setTextSizeSelected(ScreenUtils.spToPx(20f))
        tabs.setIndicatorColor(Color.parseColor("#E64949"))
        tabs.setBottomDividerColor(Color.parseColor("#161823"))
        tabs.setRoundCorner(true)
        tabs.setEnableIndicatorScale(false)
        tabs.setIndicatorWidth(ScreenUtils.dpToPx(23f))
        tabs.setViewPager(pager)
        tabs.setOnPageChangeListener(pageChangeListener)
    }

    /**
     * categories is replaced and the spinner stopped even for an empty list, but an empty list
     * returns before the tabs change, so the pager keeps its old tabs while categories is empty.
     */
    override fun showCategories(list: List<String>) {
        categories.clear()
        categories.addAll(list)
        refreshLayout.setRefreshing(false)
        if (list.isEmpty()) {
            return
        }
        val tabs = list.map {
            val tabInfo = NewsPagerSlidingTab.TabInfo(it, it)
            NewsTabItem(tabInfo)
        }
        // Keeps every page alive: with three categories the limit is 3, so switching tabs never
        // rebuilds a page.
        pager.offscreenPageLimit = tabs.size
        pagerAdapter?.tabs = tabs
        HomeTabCache.instance.saveTabs(list)
        // Rebinding makes the tab bar redraw with the new titles.
        this.tabs.setViewPager(pager)
    }

    /**
     * A null or empty list hides the row; otherwise the adapter's items are replaced, not appended
     * to.
     */
    override fun showDramaList(dramas: List<DJXDrama>?) {
        if (!dramas.isNullOrEmpty()) {
            historyRoot.visibility = View.VISIBLE
            historyAdapter.apply { clearDatas(); setDatas(dramas) }
        } else {
            historyRoot.visibility = View.GONE
        }
    }

    /**
     * Refreshes all stored pendants and reloads history on every resume; if the adapter then holds
     * items, the row is shown even when showDramaList had hidden it.
     */
    override fun onResume() {
        super.onResume()
        refreshables.forEach { it.refresh() }
        historyAdapter.loadHistory(historyRecycler)
        if (historyAdapter.datas.isNotEmpty() && historyRoot.visibility != View.VISIBLE) {
            historyRoot.visibility = View.VISIBLE
        }
    }

    override fun showMoreDramas(isRefresh: Boolean, hasMore: Boolean, list: List<DJXDrama>) {
    }

    /**
     * Places each pendant by type: wallet and level pendants replace their container's content, a
     * cash sign-in pendant is appended full width and shown, timer pendants are skipped, and any
     * other type is appended to noun_reward_pendant_container.
     */
    override fun showPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) {
        val isLargeScale = BootSettingsManager.spApiConfig.pendantConfig.pendantStyleUpdateEnable
        // Top margin for each generic pendant: 30.49dp when the pendant style flag is on, else
        // 25dp.
        val dp = if (isLargeScale) 30.49f else 25f
        // Added before the loop, so even a skipped timer pendant is refreshed in onResume if it
        // also comes in as refreshable.
        this.refreshables.addAll(refreshablePendants)
        var hasPendantView = false
        pendantList.forEach { pendant ->
            when (pendant) {
                is IWalletPendantView -> {
                    walletContainer?.let {
                        it.removeAllViews()
                        it.addView(pendant.view)
                        // The guide measures walletContainer, so it is requested only after the
                        // wallet pendant is in place and laid out.
                        it.post { showGuide() }
                    }
                }
                is ILevelPendantView -> {
                    a<FrameLayout>(R.id.fl_reward_pendant_level_container)?.let {
                        it.removeAllViews()
                        it.addView(pendant.view)
                    }
                }
                is ITimerPendantView -> {
                    // timer pendants are not placed on this page
                }
                is ICashSignInPendantView -> {
                    cashSignInContainer.addView(pendant.view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                    cashSignInContainer.visibility = View.VISIBLE
                }
                else -> {
                    a<LinearLayout>(R.id.noun_reward_pendant_container)?.let {
                        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                            setMargins(0, ScreenUtils.dpToPx(dp), 0, 0)
                        }
                        it.addView(pendant.view, lp)
                        // Set only when a generic pendant was actually added, so the container is
                        // left untouched when there were none.
                        hasPendantView = true
                    }
                }
            }
        }
        // With the style flag on, the whole container is scaled to 0.82, so a 30.49dp margin draws
        // at about 25dp (30.49 × 0.82 ≈ 25), the same as the unscaled case.
        if (hasPendantView) {
            a<LinearLayout>(R.id.noun_reward_pendant_container)?.let {
                if (BootSettingsManager.spApiConfig.pendantConfig.pendantStyleUpdateEnable) {
                    it.scaleX = 0.82f
                    it.scaleY = 0.82f
                }
                it.visibility = View.VISIBLE
            }
        }
    }

    protected fun createDefaultPresenter(): DramaCenterPresenter {
        return DramaCenterPresenter()
    }

    private fun setupPager() {
        // When k() is true the pages go into k_2's childFragmentManager; otherwise they go into
        // l_2's, falling back to fragmentManager below API 17 (JELLY_BEAN_MR1).
        pagerAdapter = if (k()) NewsTabFragPagerAdapter(
            myActivity,
            k_2.childFragmentManager,
            pagerCallback
        ) else {
            NewsTabFragPagerAdapter(
                myActivity,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) l_2.childFragmentManager else l_2.fragmentManager,
                pagerCallback
            )
        }
        pager.adapter = pagerAdapter
        // Starts on the first tab without a scroll animation.
        pager.setCurrentItem(0, false)
        tabs.setViewPager(pager)
    }

    /**
     * The adapter's hooks read tab titles back through pagerAdapter, so they give real titles only
     * after setupPager has assigned it.
     */
    private val pagerCallback = object : NewsTabFragPagerAdapter.PagerCallback {
        override fun isCurrentTab(position: Int): Boolean {
            val name = pagerAdapter?.getTabInfo(position)?.title ?: ""
            return name == DramaCategoryHelper.getCurrentCategory()
        }

        // Each page gets its category title and index as arguments under key_category and
        // key_position; missing tab info gives an empty category.
        override fun createFragment(isFirst: Boolean, position: Int): e<*> {
            val fragment = DramaOneTabFragment()
            val category = pagerAdapter?.getTabInfo(position)?.title ?: ""
            val args = Bundle()
            args.putString("key_category", category)
            args.putInt("key_position", position)
            fragment.fragment.arguments = args
            return fragment
        }

        // Falls back to a plain Fragment when DramaCategoryHelper has no tab provider.
        override fun createDefaultFragment(): Fragment {
            return DramaCategoryHelper.getDramaTabProvider()?.createFragment() ?: Fragment()
        }

        override fun onTabRefresh() {
            DramaCategoryHelper.getDramaTabProvider()?.onRefresh()
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        // Only records the index; nothing else in this listener reacts to page changes.
        override fun onPageSelected(position: Int) {
            if (currentPosition != position) {
                currentPosition = position
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Matches the register in a(bundle); after this no bus event reaches the fragment.
        EventBus.instance.bus.unregister(eventListener)
    }

    private val eventListener = object : BusSubscriber {
        override fun onEvent(event: BusEvent?) {
            when (event) {
                is WalletChangedEvent -> if (walletContainer.childCount != 0) {
                    // nothing is done for this event
                }
                is CategorySelectEvent -> {
                    // indexOf gives -1 for an unknown category, which is ignored. Example: with
                    // categories A, B, C, selecting C moves the pager to page 2.
                    val index = categories.indexOf(event.getCategory())
                    if (index >= 0) {
                        pager.currentItem = index
                    }
                }
                is TeenagerModeEvent -> {
                    // true hides the history row and clears its items; false shows the row and
                    // reloads history.
                    updateHistoryVisibility(event.isEnabled())
                }
                // Posted: an empty page may report while the pager is still adding its pages.
                is CategoryRemoveEvent -> pager.post {
                    // categories is rebuilt without the removed name and the tabs are replaced; if
                    // that leaves no categories, showCategories returns early and the old tabs
                    // stay.
                    categories.remove(event.getCategory())
                    showCategories(categories.filter { it != event.getCategory() })
                }
                is RefreshDoneEvent -> {
                    // Ends the spinner that onRefresh leaves running when the network is active.
                    refreshLayout?.setRefreshing(false)
                }
                is GuideEvent -> GuideManager(myActivity).addGuide(event.guide).start()
            }
        }
    }

    /**
     * Goes through the bus instead of calling GuideManager directly, so eventListener handles this
     * guide like any other GuideEvent and runs it with the fragment's activity.
     */
    private fun showGuide() {
        val guideTapTask = GuideTapTask(this)
        EventBus.instance.bus.post(GuideEvent(guideTapTask))
    }

    /**
     * Categories are reloaded whichever way the mode is set.
     */
    private fun updateHistoryVisibility(enabled: Boolean) {
        a_4?.loadCategories()
        if (enabled) {
            historyAdapter.clearDatas()
            historyRoot.visibility = View.GONE
        } else {
            historyRoot.visibility = View.VISIBLE
            a_4?.loadHistory()
        }
    }

    private fun onSearchClick(view: View) {
        DramaReporter.instance.reportSearch()
    }

    private fun onSearchV2Click(view: View) {
        DramaReporter.instance.reportSearch()
    }

    /**
     * Both history "more" controls log the same AppLog event and report the same action.
     */
    private fun onHistoryMoreClick(view: View) {
        AppLog.onEventV3("home_new_watch_click")
        DramaReporter.instance.reportMore()
    }

    private fun onMoreClick(view: View) {
        AppLog.onEventV3("home_new_watch_click")
        DramaReporter.instance.reportMore()
    }

    /**
     * With an active network the current tab is refreshed and the spinner stays on until
     * RefreshDoneEvent; without one a toast is shown and the spinner stops at once.
     */
    private fun onRefresh() {
        when {
            NetworkUtils.isActive(AppContextHolder.instance.getContext()) -> {
                pagerAdapter?.refreshTab(pager.currentItem)
                EventTracker.instance.track("drama_center_refresh")
            }
            else -> {
                ToastUtils.show(context, "网络信号差，请检查网络")
                refreshLayout.setRefreshing(false)
            }
        }
    }

}
