/*
 * Shows one category of dramas as a grid and pages more in as the user scrolls, acting as the view
 * side of DramaCenterContract. Loads go through the object in a_4 cast to DramaCenterPresenter,
 * and results come back through showMoreDramas: a first page clears the adapter, and later pages
 * append to it. The bus subscriber is registered in a(bundle) and removed in onDetach. It reloads
 * the category on TeenagerModeEvent, which the debug screen posts. n() and o() bracket each
 * visible period: n() stamps the start time and starts impression tracking, and o() reports the
 * elapsed time once and stops tracking.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.DJXDramaLog
import com.bytedance.sdk.djx.core.business.base.d
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.BusSubscriber
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.util.EventTracker
import com.alralin.nounsdk.proguard.event.CategoryRemoveEvent as EmptyCategoryEvent
import com.alralin.nounsdk.proguard.event.RefreshDoneEvent
import com.alralin.nounsdk.proguard.event.TeenagerModeEvent
import com.alralin.nounsdk.proguard.impression.ImpressionTracker
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import org.json.JSONObject

class DramaOneTabFragment : d<com.bytedance.sdk.djx.core.business.base.a.a_2>(), DramaCenterContract.DramaCenterViewContract {

    /**
     * Both values are read again in a(bundle). When no arguments are set, each falls back, and
     * position falls back to an empty string rather than a number, which is why its type is Any.
     */
    private var category: String = arguments?.getString("key_category") ?: ""
    private var position: Any = arguments?.getInt("key_position", 0) ?: ""

    /**
     * Zero means no visible period is open. n() sets it, and o() reports it and resets it.
     */
    private var showStartTime = 0L
    override fun j(): Any {
        return R.layout.noun_frag_drama_one_tab
    }

    private val recyclerView by lazy { a(R.id.noun_drama_one_rv_recycler) as RecyclerView }
    private val layoutManager by lazy {
        // The column count is read once, when a(view) first uses the lazy manager. A later
        // settings change does not alter this fragment's grid.
        GridLayoutManager(context, BootSettingsManager.bootSettings.appConfig.dramaColumns) }

    private val adapter by lazy { DramaCardAdapter(requireContext()) }
    private val impressionTracker =
        ImpressionTracker()

    /**
     * 监听青少年模式变化，重新加载数据
     */
    private val pageListener = object : BusSubscriber {
        override fun onEvent(event: BusEvent?) {
            if (event is TeenagerModeEvent) {
                (a_4 as DramaCenterPresenter).loadDramas(category, true, false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stores the inflated root in i as well as returning it. j() names the same layout.
        i = inflater.inflate(R.layout.noun_frag_drama_one_tab, container, false)
        return i
    }

    override fun o() {
        super.o()
        // The guard makes a second o() without a new n() report nothing. Example: n() at 10000 ms
        // elapsed time and o() at 13500 ms send a duration of 3500 with the category.
        if (showStartTime > 0) {
            val duration = SystemClock.elapsedRealtime() - showStartTime
            showStartTime = 0L
            EventTracker.instance.trackEvent("noun_drama_one_page_duration",JSONObject().apply {
                putOpt("duration",duration)
                putOpt("category",category)
            })
        }
        impressionTracker.onHide()
    }

    override fun n() {
        super.n()
        showStartTime = SystemClock.elapsedRealtime()
        EventTracker.instance.trackEvent("noun_drama_one_page_show",JSONObject().apply { putOpt("category",category) })
        impressionTracker.onShow()
    }

    /**
     * This registration is undone only in onDetach, so the listener keeps receiving events for as
     * long as the fragment stays attached.
     */
    override fun a(bundle: Bundle?) {
        category = arguments?.getString("key_category") ?: ""
        position = arguments?.getInt("key_position", 0) ?: ""
        EventBus.instance.getDefault().register(pageListener)
    }

    /**
     * Initial load of the category, the same call that the teen-mode listener makes.
     */
    override fun b() {
        super.b()
        (a_4 as DramaCenterPresenter).loadDramas(category, true, false)
    }

    override fun a(view: View?) {
        initScrollListener()

        val columnGap = resources.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_2_col)
        recyclerView.addItemDecoration(GridSpacingDecoration(columnGap, 0))
        recyclerView.layoutManager = layoutManager
        Log.d("NounDramaOneTabFragment", "initView: dramaColumns is ${BootSettingsManager.bootSettings.appConfig.dramaColumns}")
        recyclerView.adapter = adapter

        impressionTracker.attach(recyclerView, DramaExposureListener())

    }

    /**
     * 滑到最后一项时加载下一页
     */
    private fun initScrollListener() {
        val fragment = this
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                val glm = rv.layoutManager as? GridLayoutManager
                val lastPosition = glm?.findLastVisibleItemPosition() ?: 0
                val totalCount = glm?.itemCount ?: 0
                // Fires on every scroll callback while the final item is visible, so more than one
                // next-page request can be posted, and an empty list never triggers one. Example:
                // with 20 items, last visible position 19 loads, and 18 does not.
                if (totalCount > 0 && lastPosition == totalCount - 1) {
                    // Posting runs the load after the current scroll callback returns instead of
                    // inside it.
                    rv.post { loadMore(fragment) }
                }
                // Only vertical movement is passed on, because dx is replaced by 0.
                impressionTracker.onScrolled(rv,0,dy)
            }
            private fun loadMore(fragment: DramaOneTabFragment) {
                (fragment.a_4 as DramaCenterPresenter).loadDramas(fragment.category, false, false)
            }
        })
    }

    /**
     * This callback, showCategories and showPendants do nothing here. Of the contract callbacks in
     * this fragment, only showMoreDramas has a body.
     */
    override fun showDramaList(dramaList: List<DJXDrama>?) {
    }

    override fun showCategories(categories: List<String>) {
    }

    /**
     * Same reload as the initial one in b(), but with the third argument set to true.
     */
    override fun refresh() {
        super.refresh()
        (a_4 as DramaCenterPresenter).loadDramas(category, true, true)
    }

    override fun showMoreDramas(isFirst: Boolean, hasMore: Boolean, dramaList: List<DJXDrama>) {
        if (isFirst) {
            // An empty first page posts EmptyCategoryEvent unless the category is one of the two
            // fixed names or the one DramaCategoryHelper reports as current. Example: an empty
            // first page for any other category posts the event, clears the grid and then adds
            // nothing.
            if (dramaList.isEmpty() && category != "推荐" && category != "热门" && category != DramaCategoryHelper.getCurrentCategory()) {
                EventBus.instance.getDefault().post(EmptyCategoryEvent(category))
            }
            adapter.clearData()
            // a first page ends a pull-to-refresh of the centre
            RefreshDoneEvent().post()
        }
        adapter.addData(dramaList)
    }

    override fun showPendants(
        nativePendantList: List<IPendantView>,
        refreshablePendantList: List<IRefreshable>
    ) {
    }

    fun getHostActivity(): Activity {
        return m()
    }

    protected fun createPresenter(): DramaCenterPresenter {
        return DramaCenterPresenter()
    }

    override fun a(): com.bytedance.sdk.djx.core.business.base.a.a_2 {
        return createPresenter()
    }

    class DramaExposureListener : ImpressionTracker.Callback() {
        override fun onItemImpression(
            item: Any?,
            position: Int,
            playDuration: Long,
            duration: Long
        ) {
            super.onItemImpression(item, position, playDuration, duration)
            // Only items of type c produce a CLIENT_SHOW log. The log gets playDuration, and the
            // duration argument is not used here.
            if (item is com.bytedance.sdk.djx.model.c) {
                DJXDramaLog.obtain(DJXDramaLog.DramaEvent.CLIENT_SHOW).apply {
                    setDrama(item)
                    setDuration(playDuration)
                    EventTracker.instance.trackDramaLog(this)
                }
            }
        }

        override fun onItemVisible(item: Any?, position: Int) {
        }

        override fun onItemInvisible(item: Any?, position: Int) {
        }
    }

    /**
     * Pairs with the register call in a(bundle).
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.instance.getDefault().unregister(pageListener)
    }

    companion object

}
