package com.alralin.nounsdk.proguard.drama2

import com.alralin.nounsdk.core.BlockCallback
import com.alralin.nounsdk.core.detail.widget.HeaderType
import com.alralin.nounsdk.proguard.config.NounSettingsManager
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

/**
 * The drama detail screen (DramaView) and its presenter (DramaViewContract). The screen and the presenter
 * name some members differently; the second names hand on to the first.
 */
interface DramaContract {
    interface DramaView : DramaScreen {
        /** Plays episode [startIndex] of drama [id]; shows the unlock-all button or, when all is unlocked, the done label. */
        fun playDrama(id: Long, startIndex: Int, isUnlockWhole: Boolean, isVipWhole: Boolean)

        fun setDramaInfo(id: Long, startIndex: Int, isUnlockWhole: Boolean, isVipWhole: Boolean) =
            playDrama(id, startIndex, isUnlockWhole, isVipWhole)

        fun showPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>)

        fun updatePendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) =
            showPendants(pendantList, refreshablePendants)

        fun showUnlockToast(type: HeaderType)

        fun showCountdown(type: HeaderType) = showUnlockToast(type)

        fun hideUnlockToast()

        fun dismissCountdown() = hideUnlockToast()

        fun showLoading(text: String)

        fun hideLoading()

        fun showRetry(retryAction: () -> Unit)

        fun showPlayButton()

        fun hidePlayButton()

        /** An episode is blocked: the episode picker (the gallery of episodes) closes. */
        fun hideGalleryIfVisible()

        /** An unlock failed: the picker closes and the play button offers to try again. */
        fun dismissDialog() {
            hideGalleryIfVisible()
            showPlayButton()
        }
    }

    interface DramaViewContract {
        val currentDrama: DJXDrama?
        val skitInfo: DramaRecord?
        val lockedIndex: Int?
        val unlockedCount: Int
        val currentIndex: Int

        fun isNeedBlock(index: Int): Boolean
        fun isNeedBlockForGallery(index: Int): Boolean
        fun onResume()
        fun onPause()
        fun onStop()
        fun onDramaChanged(drama: DJXDrama)
        fun updateDrama(drama: DJXDrama)
        fun onUnlockClick()
        fun loadPendants()
        fun onProgressChanged(curMs: Long, totalMs: Long, index: Int)
        fun onPlaybackProgress(progress: Int, ms: Long, total: Long, index: Int)
        fun onDramaBlocked(status: Int, index: Int, callback: BlockCallback)

        /** The episodes that play (1 to this): what the widget is built with. */
        fun getUnlockableCount(): Int = unlockedCount

        fun isEpisodeUnlocked(index: Int) = !isNeedBlockForGallery(index)

        fun isEpisodeFree(index: Int) = index <= NounSettingsManager.settings.videoConfig.freeVideoCount
    }
}
