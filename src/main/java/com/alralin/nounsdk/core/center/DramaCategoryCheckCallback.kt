/*
 * Receives the checked tab list from DramaCategoryHelper and stores it in the presenter's
 * categoryNames, replacing the old names. It then shows the same list in the presenter's view, if
 * one is attached.
 */
package com.alralin.nounsdk.core.center

import android.util.Log

class DramaCategoryCheckCallback(private val presenter: DramaCenterPresenter) : CategoryCheckCallback {

    override fun onChecked(checkCategoryList: List<String>) {
        presenter.categoryNames.clear()
        Log.d("DramaCateHelper", "afterCheck: new categoryList is $checkCategoryList")
        presenter.categoryNames.addAll(checkCategoryList)
        presenter.getView()?.showCategories(checkCategoryList)
    }
}
