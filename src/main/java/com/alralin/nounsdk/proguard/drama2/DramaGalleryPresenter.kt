package com.alralin.nounsdk.proguard.drama2

/**
 * The detail screen's presenter in the gallery player mode (boot settings' player_mode 2): it starts
 * without a drama (the screen hands its drama over with onDramaChanged), and an episode past the unlocked
 * ones is blocked.
 */
class DramaGalleryPresenter : DramaDetailPresenter(null) {
    override fun isNeedBlock(index: Int): Boolean = isNeedBlockForGallery(index)
}
