/*
 * Turns the category names from the drama service into the tab list the drama center shows.
 * fetchCategories puts two fixed tabs first, then known genres in a fixed order, then any
 * remaining names. The result goes through buildCategoryList before it reaches the callback.
 * buildCategoryList may add one theater tab, named by the boot settings and backed by the
 * configured tab provider, at the configured index. The chosen name, its position and the provider
 * are kept in this object's fields.
 */
package com.alralin.nounsdk.core.center

import com.alralin.nounsdk.api.AbsDramaTabProvider
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.NounSdkImpl
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.config.NounLocalSettings

/**
 * Process-wide state: once currentCategory is set, every later fetch re-inserts it without asking
 * the provider again, unless the origin categories now hold that name; then it is chosen again as
 * on the first fetch.
 */
object DramaCategoryHelper {

    /**
     * Preferred genre order: any of these found in the service list move ahead of unknown names,
     * in this order.
     */
    private val dramaCategories = arrayListOf(
        "战神", "逆袭", "重生", "美女", "现言", "神豪", "赘婿",
        "神医", "家庭", "暧昧", "热血", "言情", "爱情", "乡村"
    )
    /**
     * Fallback theater tab names, tried in order when the configured tab name is already a service
     * category.
     */
    private val otherCategories = arrayListOf("其他", "更多")
    /**
     * Position of the theater tab in the last list that got one; -1 until a tab is first inserted.
     */
    private var currentIndex: Int = -1
    /**
     * Name of the chosen theater tab; empty until one is chosen.
     */
    private var currentCategory: String = ""
    /**
     * Set from the SDK config when a theater tab is chosen; null before that.
     */
    private var dramaTabProvider: AbsDramaTabProvider? = null

    fun getDramaTabProvider() = dramaTabProvider

    /**
     * Calls callback.onChecked exactly once on every path, before returning.
     */
    fun fetchCategories(originCateList: List<String>?, callback: CategoryCheckCallback) {
        val nounCategories = arrayListOf("热门", "推荐")
        // 青少年模式
        if (NounLocalSettings.isTeenMode()) {
            callback.onChecked(nounCategories)
            return
        }
        val apiConfig = BootSettingsManager.spApiConfig
        val tabSortType = apiConfig.tabSortType
        // Sort type 2 puts 推荐 before 热门; any other value keeps 热门 first.
        if (tabSortType == 2) nounCategories.reverse()
        // With no service categories the fixed tabs skip buildCategoryList, so no theater tab is
        // added.
        if (originCateList == null || originCateList.isEmpty()) {
            callback.onChecked(nounCategories)
            return
        }
        // Copied so the removals below leave the caller's list untouched.
        val categoryList = ArrayList(originCateList)
        val newDramaCateList = arrayListOf<String>()
        // Example: origin ["都市","重生","战神"] with sort type 1 gives genres ["战神","重生"], then
        // leftover ["都市"]. The result is ["热门","推荐","战神","重生","都市"] before buildCategoryList.
        dramaCategories.forEach { cate ->
            if (categoryList.contains(cate)) {
                // remove drops only the first copy, so a genre listed twice keeps one copy among
                // the leftovers.
                categoryList.remove(cate)
                newDramaCateList.add(cate)
            }
        }
        // Unknown names keep their service order after the genres.
        newDramaCateList.addAll(categoryList)
        NounLogger.d("category list: $nounCategories, $newDramaCateList")
        val ret = arrayListOf<String>()
        ret.addAll(nounCategories)
        ret.addAll(newDramaCateList)
        callback.onChecked(buildCategoryList(ret))
    }

    fun getCurrentCategory() = currentCategory

    /**
     * Returns either the input or a copy with one tab inserted; the input list is never modified.
     */
    private fun buildCategoryList(originCategoryList: List<String>): List<String> {
        // 当前已经缓存的category
        if (currentCategory != "" && !originCategoryList.contains(currentCategory)) {
            val newCategoryList = ArrayList(originCategoryList)
            val insertIndex = BootSettingsManager.bootSettings.appConfig
                .dramaTabFragmentConfig.tabIndex
            // A negative tabIndex appends the tab at the end.
            if (insertIndex < 0) {
                newCategoryList.add(currentCategory)
                currentIndex = newCategoryList.indexOf(currentCategory)
            } else {
                // The index is capped at the list size. With 5 tabs, tabIndex 8 puts the tab at
                // index 5, the end; tabIndex 1 makes it second.
                newCategoryList.add(
                    originCategoryList.size.coerceAtMost(
                        insertIndex
                    ), currentCategory
                )
                currentIndex = newCategoryList.indexOf(currentCategory)
            }
            return newCategoryList
        } else if (BootSettingsManager.bootSettings.appConfig.dramaTabFragmentConfig.isDramaTabEnable) {
            // 尝试获获取剧场page fragment
            val fragment = NounSdkImpl.config?.dramaTabProvider?.createFragment()
            // The fragment is created only to check that the provider can supply one; it is not
            // kept. No fragment means no theater tab.
            if (fragment != null) {
                val theaterEntryCate = BootSettingsManager.bootSettings.appConfig
                    .dramaTabFragmentConfig.tabName
                // If the configured name is already a category, the first of 其他/更多 not present is
                // used. If both are taken, the name is empty and nothing is inserted.
                val finalCate = if (originCategoryList.contains(theaterEntryCate)) {
                    val others = otherCategories.find {
                        !originCategoryList.contains(it)
                    }
                    others ?: ""
                } else theaterEntryCate
                if(finalCate.isNotEmpty()) {
                    dramaTabProvider = NounSdkImpl.config?.dramaTabProvider
                    currentCategory = finalCate
                    // Same insertion rule as for a previously chosen tab.
                    val newCategoryList = ArrayList(originCategoryList)
                    val insertIndex = BootSettingsManager.bootSettings.appConfig
                        .dramaTabFragmentConfig.tabIndex
                    if (insertIndex < 0) {
                        newCategoryList.add(finalCate)
                        currentIndex = newCategoryList.indexOf(finalCate)
                    } else {
                        newCategoryList.add(
                            originCategoryList.size.coerceAtMost(
                                insertIndex
                            ), finalCate
                        )
                        currentIndex = newCategoryList.indexOf(finalCate)
                    }
                    return newCategoryList
                }
            }
        }
        // Reached when the theater tab is disabled, the provider gives no fragment, or no free
        // name exists.
        return originCategoryList
    }
}
