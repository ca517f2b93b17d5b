/*
 * Drives the SDK's drama centre, feed, search and debug screens under Robolectric, against a local
 * backend and a catalogue loaded from a file. Each case calls init to start the SDK and wait until
 * the backend's boot settings are applied. It then calls show to attach fragments to a bare
 * FragmentActivity and drain the main looper, and reads tabs and grids straight from the views and
 * adapters. A clicked card is checked through the next started intent, which assertDetail builds
 * into a real detail screen and then tears down. Catalogue, tab name, teen mode and PPE settings
 * outlive a case, so the cases that change them put them back in stop or in finally blocks.
 */
package com.alralin.nounsdk.core.center

import com.alralin.nounsdk.BOOT
import com.alralin.nounsdk.dataAnswer
import com.alralin.nounsdk.startBackend
import com.alralin.nounsdk.closeShownDialogs
import com.alralin.nounsdk.idleUntil
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.alralin.nounsdk.api.AbsDramaTabProvider
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.core.activity.DramaSearchActivity
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.core.debug.DebugFragment
import com.alralin.nounsdk.core.login.guide.LoginGuideManager
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.config.NounLocalSettings
import com.alralin.nounsdk.proguard.recycler.ItemListAdapter
import com.bytedance.applog.AppLog
import com.bytedance.sdk.djx.DJXCatalogue
import com.bytedance.sdk.djx.core.business.budrama.detail.DJXDramaDetailActivity
import com.bytedance.sdk.djx.core.business.budrama.search.DramaSearchFragment
import com.bytedance.sdk.djx.core.business.view.scroll.DJXScrollerLayout
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.params.DramaListParams
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The drama centre, feed, search and debug screens, from NounSDK.init and the host's activity. */
@RunWith(RobolectricTestRunner::class)
class DramaScreensTest {
    private val backend = startBackend()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Loading the default catalogue here and again in stop undoes the temp catalogues that some
     * cases load through DJXCatalogue.load.
     */
    @Before
    fun start() {
        DJXCatalogue.load(File(DJXCatalogue.DEFAULT_FILE))
    }

    @After
    fun stop() {
        // Dialogs left open by a case are closed before the backend stops.
        closeShownDialogs()
        backend.stop()
        DJXCatalogue.load(File(DJXCatalogue.DEFAULT_FILE))
    }

    /**
     * The default provider is an anonymous AbsDramaTabProvider with no overrides, and tabIndex is
     * the value the boot settings must reach before init returns: -1 for the cases without a
     * theater index, 3 in the theater case.
     */
    private fun init(provider: AbsDramaTabProvider = object : AbsDramaTabProvider() {}, tabIndex: Int = -1) {
        NounSDK.init(NounSdkConfig(app, "site", "app", null, "cfg", "online", dramaTabProvider = provider), null)
        // Waiting on this field makes init return only once BootSettingsManager holds the boot
        // settings, so a case that rewrote the boot response sees its tab index applied.
        idleUntil { BootSettingsManager.bootSettings.appConfig.dramaTabFragmentConfig.tabIndex == tabIndex }
    }

    /**
     * Runs the tasks due on the main looper, so page loads and clicks posted by the screens finish
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each fragment is added to android.R.id.content with commitNow, so its view exists on return;
     * with two fragments, as in the debug case, both share that container.
     */
    private fun show(vararg fragments: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragments.forEach { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        idle()
        return activity
    }

    /**
     * The tab strip's first child is a ViewGroup with one TextView per tab, so the names come back
     * in their on-screen order.
     */
    private fun tabs(centre: Fragment) =
        (centre.view!!.findViewById<ViewGroup>(R.id.noun_drama_center_npst_tabs).getChildAt(0) as ViewGroup)
            .let { strip -> (0 until strip.childCount).map { (strip.getChildAt(it) as TextView).text.toString() } }

    /**
     * Picks the child page whose arguments carry key_category equal to category; first throws if
     * no page has that category.
     */
    private fun grid(centre: Fragment, category: String): RecyclerView =
        centre.childFragmentManager.fragments.first { it.arguments?.getString("key_category") == category }
            .view!!.findViewById(R.id.noun_drama_one_rv_recycler)

    /**
     * Reads the adapter's datas rather than the laid-out rows, so every loaded item counts, bound
     * to a view or not.
     */
    private fun titles(list: RecyclerView) = (list.adapter as ItemListAdapter).datas.map { (it as DJXDrama).title }

    /** Clicks row [position] and returns the detail screen's intent that the click started. */
    private fun open(list: RecyclerView, position: Int): Intent {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !!
        // fails the case there; nextStartedActivity takes one intent off the application's queue,
        // so each call consumes the intent it returns.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return shadowOf(app).nextStartedActivity
    }

    /** The intent opens the detail screen of the drama titled [title], reported as entered from [enterFrom]. */
    private fun assertDetail(intent: Intent, title: String, enterFrom: String) {
        assertEquals(NounDramaDetailActivity::class.java.name, intent.component!!.className)
        // The last drama_detail_show event holds its fields as JSON text under params, and
        // enter_from there tells where the card was.
        val shown = AppLog.events.last { it.name == "drama_detail_show" }.params!!.getString("params")
        assertEquals(enterFrom, JSONObject(shown).getString("enter_from"))
        // Building the activity from the intent proves its extras lead to the drama with the
        // expected title, not just to the right class.
        val detail = Robolectric.buildActivity(NounDramaDetailActivity::class.java, intent).setup()
        assertEquals(title, detail.get().findViewById<TextView>(R.id.drama_title_hint).text.toString())
        // the launch login guide that the detail screen shows first is closed
        LoginGuideManager.dialog?.findViewById<View>(R.id.noun_login_guide_close)?.performClick()
        // The screen goes through pause, stop and destroy so it does not stay alive into later
        // cases.
        detail.pause().stop().destroy()
    }

    // a phone's height: the grid keeps room below the sign-in card
    @Test
    @Config(qualifiers = "h800dp")
    fun centreShowsTheCategoriesAsTabsWithTheirGridsAndCardsOpenTheDetail() {
        // the SDK also lists a category that has no dramas
        val catalogue = JSONObject(File(DJXCatalogue.DEFAULT_FILE).readText())
        // The category 空 is listed, yet the expected tabs below leave it out.
        catalogue.put("categories", JSONArray(listOf("战神", "空", "逆袭", "重生", "神医", "都市")))
        DJXCatalogue.load(File.createTempFile("catalogue", ".json").apply { deleteOnExit(); writeText(catalogue.toString()) })
        init()
        val centre = DramaCenterFragment()
        show(centre)
        // the fixed tabs, then the SDK's categories less the empty one (a theater tab of an earlier test may follow)
        assertEquals(listOf("热门", "推荐", "战神", "逆袭", "重生", "神医", "都市"), tabs(centre).take(7))
        // 28 is also the count 推荐 reaches below after both of its pages, 20 and then 8.
        val hot = grid(centre, "热门")
        assertEquals(28, titles(hot).size)
        assertEquals("北境战神归来", titles(hot)[0])
        assertEquals(listOf("北境战神归来", "战神之王者无敌", "龙王战神", "镇国战神", "战神的女儿", "战神出狱"), titles(grid(centre, "战神")))
        // 推荐 pages by 20: the end of the first page loads the rest; a page that failed is asked for again
        val recommended = grid(centre, "推荐")
        // The first page gives 20; with failPages set to 1 the next page request fails, so
        // scrolling to row 19 still shows 20. Scrolling back to 0 and to 19 again repeats the
        // request, which now adds the last 8 for 28.
        assertEquals(20, titles(recommended).size)
        DJXCatalogue.get().failPages = 1
        recommended.scrollToPosition(19)
        idle()
        assertEquals(20, titles(recommended).size)
        recommended.scrollToPosition(0)
        idle()
        recommended.scrollToPosition(19)
        idle()
        assertEquals(28, titles(recommended).size)
        // the history row, latest first; a card and a history card open the detail
        val history = centre.view!!.findViewById<RecyclerView>(R.id.noun_drama_center_history_rv_recycler)
        // The history row is shown, latest first, and its cards report history_header while grid
        // cards report category_feed.
        assertEquals(View.VISIBLE, centre.view!!.findViewById<View>(R.id.noun_drama_center_history_root).visibility)
        assertEquals(listOf("逆袭人生从今天开始", "都市最强赘婿"), titles(history))
        assertDetail(open(hot, 0), "北境战神归来", "category_feed")
        assertDetail(open(history, 0), "逆袭人生从今天开始", "history_header")
    }

    @Test
    fun theHostsTheaterTabIsInsertedAtItsIndex() {
        // The boot answer from the data file gets tab_index 3 under app_config.drama_tab_config;
        // init then waits for index 3 to be applied.
        val boot = dataAnswer(BOOT)
        boot.getJSONObject("data").getJSONObject("app_config").getJSONObject("drama_tab_config").put("tab_index", 3)
        backend.setResponse(BOOT, boot.toString())
        val theater = Fragment()
        init(object : AbsDramaTabProvider() {
            override fun createFragment() = theater
        }, 3)
        val centre = DramaCenterFragment()
        show(centre)
        // The provider's tab, named 其他, sits at index 3 between 战神 and 逆袭, and isAdded proves the
        // very fragment the provider created was attached.
        assertEquals(listOf("热门", "推荐", "战神", "其他", "逆袭"), tabs(centre).take(5))
        assertTrue(theater.isAdded)
    }

    @Test
    fun theTheaterTabTakesAFreeNameWhenTheSdkLaterListsItsName() {
        // The current category is saved here so the finally block can restore it by reflection.
        val before = DramaCategoryHelper.getCurrentCategory()
        init(object : AbsDramaTabProvider() {
            override fun createFragment() = Fragment()
        })
        // the host's theater tab is named 其他 (the boot settings' name)
        show(DramaCenterFragment())
        // later the SDK lists 其他 too, with a drama
        val catalogue = JSONObject(File(DJXCatalogue.DEFAULT_FILE).readText())
        catalogue.put("categories", JSONArray(listOf("战神", "其他")))
        // The second drama moves into 其他, so the SDK's 其他 category is not empty and must keep its
        // tab.
        catalogue.getJSONArray("dramas").getJSONObject(1).put("category", "其他")
        DJXCatalogue.load(File.createTempFile("catalogue", ".json").apply { deleteOnExit(); writeText(catalogue.toString()) })
        val centre = DramaCenterFragment()
        show(centre)
        try {
            // The SDK's category keeps 其他, and the theater tab now appears last as 更多.
            assertEquals(listOf("热门", "推荐", "战神", "其他", "更多"), tabs(centre))
            assertEquals(listOf("逆袭人生从今天开始"), titles(grid(centre, "其他")))
        } finally {
            // the tab's name is kept for the process: the other cases find it as it was
            DramaCategoryHelper::class.java.getDeclaredField("currentCategory").apply { isAccessible = true }.set(null, before)
        }
    }

    @Test
    fun theFeedReportsTheDramaEnteredToTheDetail() {
        init()
        val feed = DramaFeedFragment()
        val activity = show(feed)
        // The first child page's first view is the title TextView; the 看全集 button must open that
        // same drama and report enter_from feed.
        val title = (feed.childFragmentManager.fragments[0].view as ViewGroup).getChildAt(0) as TextView
        activity.window.decorView.findViewWithText<Button>("看全集").performClick()
        assertDetail(shadowOf(app).nextStartedActivity, title.text.toString(), "feed")
    }

    @Test
    fun theSearchIconsOpenTheSearchScreenWhereARowOpensItsDramaAndBackLeaves() {
        init()
        val centre = DramaCenterFragment()
        show(centre)
        // Each search icon must start DramaSearchActivity; each loop pass consumes its own intent.
        listOf(R.id.noun_drama_center_header_iv_search, R.id.noun_drama_center_header_iv_search_v2).forEach {
            centre.view!!.findViewById<View>(it).performClick()
            assertEquals(DramaSearchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        val search = Robolectric.buildActivity(DramaSearchActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.djx_drama_search_input).setText("战神")
        search.findViewById<View>(R.id.djx_drama_search_btn).performClick()
        idle()
        val results = search.findViewById<RecyclerView>(R.id.djx_grid_drama_recycler_view)
        assertEquals(listOf("北境战神归来", "战神之王者无敌", "龙王战神", "镇国战神", "战神的女儿", "战神出狱"), titles(results))
        // Row 2 of the results is 龙王战神, and its intent is built here into DJXDramaDetailActivity.
        val detail = Robolectric.buildActivity(DJXDramaDetailActivity::class.java, open(results, 2)).setup().get()
        assertEquals("龙王战神", detail.window.decorView.findViewWithText<TextView>("龙王战神").text)
        search.findViewById<View>(R.id.djx_drama_search_back_btn).performClick()
        assertTrue(search.isFinishing)
    }

    @Test
    fun searchShowsResultsPageByPageAndNoMoreAtTheEnd() {
        init()
        // One DramaSearchFragment is shown on its own, with no centre around it.
        val activity = show(DramaSearchFragment(DramaListParams().apply { filterFlag = true }))
        val results = activity.findViewById<RecyclerView>(R.id.djx_grid_drama_recycler_view)
        val noMore = activity.findViewById<View>(R.id.djx_no_more_hint_tv)
        activity.findViewById<EditText>(R.id.djx_drama_search_input).setText("短剧")
        activity.findViewById<View>(R.id.djx_drama_search_btn).performClick()
        idle()
        // The first page of 短剧 gives 20 rows with the no-more hint hidden; scrolling the scroller
        // layout far down loads the remaining 8, and at 28 the hint shows.
        assertEquals(20, results.adapter!!.itemCount)
        assertEquals(View.GONE, noMore.visibility)
        activity.findViewById<DJXScrollerLayout>(R.id.djx_scroll_layout).scrollTo(0, 100_000)
        idle()
        assertEquals(28, results.adapter!!.itemCount)
        assertEquals(View.VISIBLE, noMore.visibility)
    }

    @Test
    fun aNewSearchWhileTheNextPageIsOnItsWayShowsOnlyTheNewKeywordsResults() {
        init()
        val activity = show(DramaSearchFragment(DramaListParams().apply { filterFlag = true }))
        val input = activity.findViewById<EditText>(R.id.djx_drama_search_input)
        input.setText("短剧")
        activity.findViewById<View>(R.id.djx_drama_search_btn).performClick()
        idle()
        // the end of the list asks for the next page; before it comes, the user searches 战神
        activity.findViewById<DJXScrollerLayout>(R.id.djx_scroll_layout).scrollTo(0, 100_000)
        input.setText("战神")
        activity.findViewById<View>(R.id.djx_drama_search_btn).performClick()
        idle()
        val results = activity.findViewById<RecyclerView>(R.id.djx_grid_drama_recycler_view)
        assertEquals(listOf("北境战神归来", "战神之王者无敌", "龙王战神", "镇国战神", "战神的女儿", "战神出狱"), titles(results))
    }

    @Test
    fun theDebugTeenModeSwitchPersistsAndReachesTheCentre() {
        init()
        val centre = DramaCenterFragment()
        val activity = show(centre, DebugFragment())
        // The switch's click turns teen mode on; it is saved as is_teen_mode in the
        // noun_local_settings prefs, and the centre then shows only the two fixed tabs with
        // history hidden.
        activity.findViewById<Switch>(R.id.switch_teen_mode).performClick()
        idle()
        try {
            assertTrue(ApiSp.getInstance("noun_local_settings").getBoolean("is_teen_mode"))
            assertEquals(listOf("热门", "推荐"), tabs(centre))
            assertEquals(View.GONE, centre.view!!.findViewById<View>(R.id.noun_drama_center_history_root).visibility)
        } finally {
            // The setting is stored in prefs, so it is turned off again here, or later cases would
            // see the teen centre.
            NounLocalSettings.setTeenMode(false)
        }
    }

    /**
     * The lambda notes how many requests the backend has, starts the SDK again, waits for a
     * boot-settings request after that count, and returns its x-use-ppe and x-tt-env headers: both
     * null before the save, then 1 and ppe_sp_test.
     */
    @Test
    fun theDebugPpeHeaderGoesWithTheBackendRequestsOnceSaved() {
        // the SDK started (again): the PPE headers of its boot-settings request
        val start = {
            val from = backend.received.size
            init()
            idleUntil { backend.received.drop(from).any { it.path == BOOT } }
            backend.received.drop(from).first { it.path == BOOT }.headers.let { listOf(it["x-use-ppe"], it["x-tt-env"]) }
        }
        assertEquals(listOf(null, null), start())
        val activity = show(DebugFragment())
        activity.findViewById<EditText>(R.id.tv_ppe).setText("ppe_sp_test")
        activity.findViewById<View>(R.id.btn_ppe).performClick()
        try {
            assertEquals(listOf("1", "ppe_sp_test"), start())
        } finally {
            // Clearing the PPE value keeps the header off the requests of later cases.
            activity.findViewById<View>(R.id.btn_clear_ppe).performClick()
        }
    }

    /**
     * Collects the views whose text matches with FIND_VIEWS_WITH_TEXT; first throws if none match,
     * and the cast to T is unchecked.
     */
    private fun <T : View> View.findViewWithText(text: String): T {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        @Suppress("UNCHECKED_CAST")
        return found.first() as T
    }

    private companion object {
        /**
         * The boot-settings path, used both to rewrite its response and to find its request in
         * backend.received.
         */
        const val BOOT = "/sp/api/init/boot_settings"
    }
}
