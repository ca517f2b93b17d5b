/*
 * Drives the drama center view: loads watch history, category tabs, paged drama lists and page
 * pendants, each reported through a callback to the attached view, if any. Category results pass
 * through DramaCategoryHelper and DramaCategoryCheckCallback, which fill categoryNames. loadDramas
 * is guarded by the loading and hasMore flags and chooses the request by category name. Pendants
 * load in two steps: keys first, then views handed to DramaPendantCallback.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.core.business.base.g
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.core.DramaRepository
import com.alralin.nounsdk.proguard.config.ListCallback
import com.alralin.nounsdk.proguard.config.NounSettingsManager
import com.alralin.nounsdk.proguard.config.PendantLoader
import com.alralin.nounsdk.proguard.init.DjxInitHelper
import com.alralin.nounsdk.proguard.toast.LoadToast

/**
 * Pages one request at a time. pageIndex is the last page loaded (1-based); a failed page is
 * asked for again by the next load.
 */
class DramaCenterPresenter :
    g<DramaCenterContract.DramaCenterViewContract>(),
    DramaCenterContract.DramaCenterPresenterContract {

    private var pageIndex = 0
    /**
     * Written only by DramaCategoryCheckCallback, which replaces its contents on each successful
     * category load.
     */
    val categoryNames = ArrayList<String>()

    /**
     * True while a drama page request is in flight; further loadDramas calls return early until
     * its callback runs.
     */
    var loading = false
    /**
     * Taken from the last page's result; when false, only a refresh can load again.
     */
    var hasMore = true

    /**
     * Callbacks call this with ?., so without a view their updates are dropped.
     */
    fun getView(): DramaCenterContract.DramaCenterViewContract? {
        return a_
    }

    fun loadHistory() {
        DramaRequester.requestDramaHistory(object : IDJXService.IDJXDramaCallback {
            override fun onError(errNo: Int, msg: String?) {
            }

            // A non-empty list is saved to DramaRepository first; a null or empty list still
            // reaches the view. Errors are ignored.
            override fun onSuccess(dramaList: List<DJXDrama>?, extraInfo: Map<String, Any>?) {
                dramaList?.let {
                    if (it.size > 0) DramaRepository.saveDramaHistory(it)
                }
                getView()?.showDramaList(dramaList)
            }
        })
    }

    fun loadCategories() {

        DramaRequester.requestCategoryList(object : IDJXService.IDJXDramaCategoryCallback {
            // Failure or an empty result shows no tabs and leaves categoryNames as it was.
            override fun onError(code: Int, msg: String?) {
                getView()?.showCategories(ArrayList())
            }

            override fun onSuccess(dataList: List<String>?) {
                val size = dataList?.size ?: 0
                if (size > 0) {
                    val callback = DramaCategoryCheckCallback(this@DramaCenterPresenter)
                    DramaCategoryHelper.fetchCategories(dataList, callback)
                } else {
                    getView()?.showCategories(ArrayList())
                }
            }
        })
    }

    /**
     * With showToast, every exit shows a LoadToast: each early return, and both outcomes of the
     * request.
     */
    fun loadDramas(category: String?, refresh: Boolean, showToast: Boolean) {
        if (loading) {
            if (showToast) {
                LoadToast().show()
            }
            return
        }

        // A refresh ignores hasMore, so the list can restart after reaching its end.
        if (!refresh && !hasMore) {
            if (showToast) {
                LoadToast().show()
            }
            return
        }

        if (category.isNullOrEmpty()) {
            if (showToast) {
                LoadToast().show()
            }
            return
        }

        // Example: a refresh asks for page 1; two later loads ask for pages 2 and 3.
        if (refresh) {
            pageIndex = 0
        }
        pageIndex = pageIndex.plus(1)
        loading = true
        //module config
        val settings = NounSettingsManager.settings
        val noun_top_skit_ids = settings.skitIdList.map { it.toInt().toString() }.toSet().toList()
        DjxInitHelper.getInternalSettings().put("noun_top_skit_ids", noun_top_skit_ids)

        val callback = object : IDJXService.IDJXDramaCallback {
            override fun onError(code: Int, msg: String?) {
                loading = false
                // Rolls pageIndex back so the next load asks for the same page again; hasMore
                // keeps its old value.
                pageIndex = pageIndex.minus(1)
                getView()?.showMoreDramas(refresh, hasMore, ArrayList())
                if (showToast) {
                    LoadToast().show()
                }
            }

            override fun onSuccess(dataList: List<DJXDrama>?, extra: Map<String, Any>?) {
                loading = false
                // A missing or non-Boolean has_more counts as more pages available.
                val hasMoreExtra = extra?.get("has_more") as? Boolean
                this@DramaCenterPresenter.hasMore = hasMoreExtra ?: true
                // The hot list never loads past its first page.
                if (category == "热门") {
                    this@DramaCenterPresenter.hasMore = false
                }
                // Null or empty results reach the view as an empty list, so the view hears about
                // every finished request.
                if ((dataList?.size ?: 0) > 0) {
                    getView()?.showMoreDramas(refresh, hasMore, dataList!!)
                } else {
                    getView()?.showMoreDramas(refresh, hasMore, ArrayList())
                }
                if (showToast) {
                    LoadToast().show()
                }
            }
        }

        // 推荐 and 热门 have their own feeds; any other name is requested as a category.
        if (category == "推荐") {
            DramaRequester.requestRecommendDrama(pageIndex, callback = callback)
        } else if (category == "热门") {
            DramaRequester.requestHotDrama(pageIndex, callback = callback)
        } else {
            DramaRequester.requestDramaByCategory(category, pageIndex, callback = callback)
        }
    }

    fun loadPendants() {
        // Keys for the home page come first, then the pendants load into the view's activity,
        // which is null without a view. Failure is only logged.
        PendantLoader.requestPagePendants("home_page", object: ListCallback {
            override fun onSuccess(pendantKeys: List<String>) {
                PendantLoader
                    .loadPendants(getView()?.getActivity(), "drama_center", pendantKeys, DramaPendantCallback(this@DramaCenterPresenter))
            }

            override fun onFailure() {

                Logger.d("GetPagePendantRequest onFailed")
            }

        })
    }
}
