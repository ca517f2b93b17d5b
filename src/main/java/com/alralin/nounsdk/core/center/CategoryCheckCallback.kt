package com.alralin.nounsdk.core.center

/** Receives the category tabs that DramaCategoryHelper made from the SDK's categories. */
interface CategoryCheckCallback {
    fun onChecked(list: List<String>)
}
