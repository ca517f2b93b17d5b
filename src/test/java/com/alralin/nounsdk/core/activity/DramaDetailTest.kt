package com.alralin.nounsdk.core.activity

import com.alralin.nounsdk.TASKS
import com.alralin.nounsdk.dataAnswer
import com.alralin.nounsdk.events
import com.alralin.nounsdk.closeShownDialogs
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.GridLayout
import android.widget.TextView
import com.alralin.nounsdk.ad.AdTestHost
import com.alralin.nounsdk.core.DramaRepository
import com.alralin.nounsdk.core.base.DramaReporter
import com.alralin.nounsdk.core.login.guide.LoginGuideManager
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.pick.DramaPickDialog
import com.alralin.nounsdk.proguard.skit.SkitIdHelper
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.sdk.djx.DJXCatalogue
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceStandIn
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaUnlockDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaUnlocker
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.ShortPlayTimerPendantView
import com.ss.union.game.sdk.ad.LGAdStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Jobs 13 to 15: the drama detail screen as the drama screens open it, with its pendants (job 24); a
 * locked episode unlocked by a reward video through RewardSDK.goReward and DramaUnlocker; the boot drama
 * from the server. Episodes
 * last 10 s here; the server's settings: 3 free episodes, 2 more per unlock, auto unlock 5 s before
 * the end of the unlock point.
 */
@RunWith(RobolectricTestRunner::class)
class DramaDetailTest {
    private val t = AdTestHost()

    @Before
    fun catalogue() {
        val json = JSONObject(File(DJXCatalogue.DEFAULT_FILE).readText()).put("episode_seconds", 10)
        DJXCatalogue.load(File.createTempFile("djx", ".json").apply { deleteOnExit(); writeText(json.toString()) })
        DramaRepository.saveDramaHistory(emptyList())
        // frames (the animations of the money tips and the toast) come with the screens' time, as on a device
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun stop() {
        // the launch login guide that the first detail screen shows is closed, the screens are closed
        LoginGuideManager.dialog?.findViewById<View>(R.id.noun_login_guide_close)?.performClick()
        closeShownDialogs()
        t.controllers.filter { it.get() is NounDramaDetailActivity }.forEach { it.destroy() }
        t.stop()
    }

    /** The SDK with one reward video per ad (no carousel, no bidding; else the data file's ads), and an unlock video that no earlier test loaded. */
    private fun start(plain: Boolean = true, edit: (JSONObject) -> Unit = {}) {
        val tasks = dataAnswer(TASKS)
        val unlock = tasks.getJSONObject("data").getJSONArray("tasks").getJSONObject(0).getJSONObject("task_play_conf")
        val rit = "unlock${System.nanoTime()}"
        unlock.put("dialog_rit", rit).getJSONArray("rit_conf").getJSONObject(0).put("id", rit)
        t.backend.setResponse(TASKS, tasks.toString())
        DramaUnlocker.adRit = null
        if (plain) t.startPlainVideo(edit) else t.start(edit)
    }

    /** Opens drama [id] as a card of the centre does (the SDK's copy: at the episode of its history). */
    private fun open(id: Long): NounDramaDetailActivity {
        var drama: DJXDrama? = null
        DJXSdk.service().requestDrama(listOf(id), object : IDJXService.IDJXDramaCallback {
            override fun onSuccess(list: MutableList<out DJXDrama>?, extra: MutableMap<String, Any>?) { drama = list!![0] }
            override fun onError(code: Int, msg: String?) {}
        })
        val before = t.opened.size
        DramaReporter.report(drama!!, "category_feed")
        t.runUntil { t.opened.size > before && (t.opened.last() as NounDramaDetailActivity).player().contains("播放中") }
        return t.opened.last() as NounDramaDetailActivity
    }

    /** What the player shows: "第N集 播放中 ...", "第N集 未解锁 ...". */
    private fun NounDramaDetailActivity.player() =
        ((supportFragmentManager.findFragmentById(R.id.drama_detail_container)?.view as? ViewGroup)?.getChildAt(1) as? TextView)?.text.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun NounDramaDetailActivity.text(id: Int) = window.decorView.text(id)

    private fun unlockDialog(): DramaUnlockDialogActivity {
        t.runUntil { ShadowDialog.getShownDialogs().any { it is DramaUnlockDialogActivity && it.isShowing } }
        return ShadowDialog.getShownDialogs().filterIsInstance<DramaUnlockDialogActivity>().last { it.isShowing }
    }

    /**
     * From the start of an unlock point's episode: the user cancels the auto-unlock countdown 5 s before
     * its end, and the next episode, locked, asks by the unlock dialog.
     */
    private fun playToTheLockWithoutAutoUnlock(detail: NounDramaDetailActivity, locked: Int) {
        t.run(5_500)
        detail.findViewById<View>(R.id.noun_tv_detail_top_cancel).performClick()
        t.run(5_000)
        assertTrue(detail.player().startsWith("第${locked}集 未解锁"))
    }

    @Test
    fun openingADramaPlaysItsFirstEpisodeOrItsHistoryOneAndSavesHistory() {
        start()
        val first = open(7001)
        assertEquals("北境战神归来", first.text(R.id.drama_title_hint))
        assertTrue(first.player().startsWith("第1集 播放中"))
        t.run(10_000)
        assertTrue(first.player().startsWith("第2集 播放中"))
        assertEquals("第2集", first.text(R.id.drama_index_hint))
        assertEquals(7001L to 2, DramaRepository.getHistory()[0].let { it.id to it.index })
        // a drama with history goes on at its episode
        val second = open(7002)
        assertTrue(second.player().startsWith("第3集 播放中"))
        assertEquals(listOf(7002L, 7001L), DramaRepository.getHistory().map { it.id })
    }

    @Test
    fun thePickerShowsTheFreeAndLockedEpisodesAndPlaysTheChosenOne() {
        start()
        val detail = open(7001)
        detail.findViewById<View>(R.id.drama_open_mix_btn).performClick()
        val picker = ShadowDialog.getLatestDialog() as DramaPickDialog
        val cells = picker.findViewById<GridLayout>(R.id.noun_pick_grid)
        assertEquals(20, cells.childCount)
        assertEquals(listOf("1\n免费", "3\n免费", "4\n未解锁"), listOf(0, 2, 3).map { (cells.getChildAt(it) as TextView).text.toString() })
        cells.getChildAt(1).performClick()
        t.run(500)
        assertFalse(picker.isShowing)
        assertTrue(detail.player().startsWith("第2集 播放中"))
    }

    @Test
    fun aLockedEpisodeStartsTheUnlockAndAVerifiedRewardUnlocksTheConfiguredCount() {
        // the data file's ads (a carousel) and the ads' own play time
        start(plain = false)
        val detail = open(7002)
        playToTheLockWithoutAutoUnlock(detail, 4)
        val dialog = unlockDialog()
        assertEquals("看广告解锁后续2集", dialog.window!!.decorView.text(R.id.alralin_unlock_dialog_title))
        val rewards = dialog.findViewById<ViewGroup>(R.id.alralin_unlock_dialog_rewards)
        assertEquals(listOf("解锁2集", "经验 +20", "现金(分) +10"), (0 until rewards.childCount).map { (rewards.getChildAt(it) as TextView).text.toString() })
        dialog.findViewById<View>(R.id.alralin_unlock_dialog_btn).performClick()
        t.runUntil { detail.player().startsWith("第4集 播放中") }
        // the carousel's three ads played
        assertEquals(3, t.adScreens().size)
        // the server gave the task's reward for episodes 4 and 5; the picker knows it
        val done = JSONObject(t.backend.received.last { it.path == "/reward/customer/tasks/done" }.body)
        assertEquals("unlock_video", done.getString("task_key"))
        assertEquals("[4,5]", done.getJSONObject("extra").getJSONObject("skit_info").getJSONArray("skit_video_id_list").toString())
        assertEquals(listOf(0), events("drama_unlock_end").map { it.getInt("code") })
        detail.findViewById<View>(R.id.drama_open_mix_btn).performClick()
        val cells = (ShadowDialog.getLatestDialog() as DramaPickDialog).apply { dismiss() }.findViewById<GridLayout>(R.id.noun_pick_grid)
        assertEquals(listOf("5", "6\n未解锁"), listOf(4, 5).map { (cells.getChildAt(it) as TextView).text.toString() })
        // 4 and 5 play, 6 asks again
        t.run(10_000)
        playToTheLockWithoutAutoUnlock(detail, 6)
        assertTrue(unlockDialog().isShowing)
    }

    @Test
    fun anUnverifiedRewardLeavesTheEpisodeLockedWith73003AndThePlayButtonTriesAgain() {
        start()
        // the unlock's reward video (loaded ahead at the unlock point) gives no verified reward
        LGAdStandIn.reward.rewardVerified = false
        val detail = open(7002)
        playToTheLockWithoutAutoUnlock(detail, 4)
        unlockDialog().findViewById<View>(R.id.alralin_unlock_dialog_btn).performClick()
        t.runUntil { events("drama_unlock_end").isNotEmpty() }
        assertEquals(listOf(73003), events("drama_unlock_end").map { it.getInt("code") })
        t.run(2_000)
        assertTrue(detail.player().startsWith("第4集 未解锁"))
        // the screen resumes as the ad's screen closes: the unlock is not asked again until the play button
        val asked = events("drama_unlock_start").size
        t.controllers.single { it.get() === detail }.pause().resume()
        assertEquals(asked, events("drama_unlock_start").size)
        val play = detail.findViewById<View>(R.id.noun_play_btn)
        assertEquals(View.VISIBLE, play.visibility)
        play.performClick()
        assertTrue(unlockDialog().isShowing)
    }

    @Test
    fun theAutoUnlockCountdownAppearsNearTheUnlockPointAndItsAdUnlocksWithoutTheDialog() {
        start()
        val detail = open(7002)
        val countdown = detail.findViewById<View>(R.id.noun_rl_countdown)
        t.run(4_000)
        assertEquals(View.GONE, countdown.visibility)
        t.run(1_500)
        assertEquals(View.VISIBLE, countdown.visibility)
        assertEquals("即将自动解锁下一集 ", detail.text(R.id.noun_tv_detail_top_hint))
        // episode 4 is locked: a preview of the unlock, then the ad at once
        t.run(4_500)
        t.runUntil { detail.player().startsWith("第4集 播放中") }
        val preview = ShadowToast.getLatestToast().view!!
        assertEquals("广告播完即可解锁2集", preview.text(R.id.alralin_unlock_preview_tv_title))
        assertTrue(ShadowDialog.getShownDialogs().none { it is DramaUnlockDialogActivity })
    }

    @Test
    fun anAutoUnlockWhileTheScreenClosesEndsWith73002() {
        start()
        val detail = open(7002)
        // the countdown shows, then the user leaves the screen before the locked episode comes
        t.run(5_500)
        detail.finish()
        t.run(4_500)
        t.runUntil { events("drama_unlock_end").isNotEmpty() }
        assertEquals(listOf(73002), events("drama_unlock_end").map { it.getInt("code") })
    }

    @Test
    fun theScreenShowsItsPendantsAndItsTimerPendantFollowsThePlayer() {
        start()
        val detail = open(7001)
        val pendants = detail.findViewById<ViewGroup>(R.id.noun_reward_pendant_container)
        t.runUntil { pendants.childCount == 1 }
        val timer = pendants.getChildAt(0) as ShortPlayTimerPendantView
        val left = { timer.text(R.id.textview_view_duration).removeSuffix("秒").toInt() }
        // the settings' 30 s count while the episode plays, and hold while the screen is paused
        t.run(3_000)
        val held = left()
        assertTrue(held in 26..27)
        val screen = t.controllers.single { it.get() === detail }
        screen.pause()
        t.run(5_000)
        assertEquals(held, left())
        screen.resume()
        t.run(4_000)
        assertTrue(left() in held - 4..held - 3)
        // the wallet shows the server's balance
        t.runUntil { (detail.findViewById<ViewGroup>(R.id.fl_reward_pendant_wallet_container).getChildAt(0) as TextView).text == "钱包 1.50元" }
    }

    @Test
    fun nounQueryDramaDetailReturnsThePlayingDrama() {
        start()
        val detail = open(7001)
        t.run(11_000)
        val page = WebView(detail).apply { loadUrl("https://sp-api.alpha.example/task") }
        var answer: Map<String, Any?>? = null
        val browser = RewardSDK.browserService() as LuckyCatServiceStandIn
        t.idleUntil { browser.callBridge(detail, page, "nounQueryDramaDetail", JSONObject()) { answer = it } }
        val data = answer!!["data"] as Map<*, *>
        assertEquals(7001L to 2L, data["skit_id"] to data["skit_video_id"])
        val playing = JSONObject(data["skit_detail"] as String)
        assertEquals(listOf("北境战神归来", 2, 20), listOf(playing.getString("title"), playing.getInt("index"), playing.getInt("total")))
        assertEquals(0, JSONObject(data["skit_info"] as String).getJSONObject("unlock_info").getInt("unlocked_count"))
    }

    @Test
    fun aBootDramaIdFromTheServerOpensItsDetail() {
        t.backend.setResponse("/sp/api/init/boot_skit", """{"err_no":0,"message":"success","data":{"skit_id":7003}}""")
        start { it.getJSONObject("switch_settings").put("is_skit_load_enable", true) }
        t.runUntil { t.opened.any { it is NounDramaDetailActivity } }
        val detail = t.opened.filterIsInstance<NounDramaDetailActivity>().single()
        assertEquals("重生之我在八零年代", detail.text(R.id.drama_title_hint))
        // the jump event goes once a process (an earlier start may have sent it): the result that it reports
        assertEquals(true to 7003L, SkitIdHelper.resolved to SkitIdHelper.skitId)
    }
}
