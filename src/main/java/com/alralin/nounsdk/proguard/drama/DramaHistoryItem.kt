/*
 * Binds one watch-history row showing the title, the total episode count, the episode watched up
 * to and a 50x72 dp cover. After the row's first layout, its measured height is cached in
 * itemHeight. resizeCover then stretches the cover to the full row height while keeping the 50:72
 * ratio. Later binds of the same item reuse the cached height at once instead of waiting for
 * layout. The positional bind tracks an event and reports the drama with the "history_header"
 * source.
 */
package com.alralin.nounsdk.proguard.drama

import android.graphics.Bitmap
import android.widget.ImageView
import com.bytedance.sdk.djx.model.DJXDrama
import com.alralin.nounsdk.core.DramaRepository
import com.alralin.nounsdk.core.base.DramaReporter
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.adapter.BaseItem
import com.alralin.nounsdk.proguard.adapter.ItemViewHolder
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.util.EventTracker
import com.alralin.nounsdk.proguard.util.ScreenUtils
import org.json.JSONObject

/**
 * 历史观看合集
 */
class DramaHistoryItem(private val drama: DJXDrama) : BaseItem<DJXDrama>(drama) {

    /**
     * Zero means the row has not been measured yet. Once set, it is never recomputed for this
     * item.
     */
    private var itemHeight = 0

    override fun getLayoutId(): Int {
        return R.layout.noun_item_drama_history_drama
    }

    override fun bind(holder: ItemViewHolder?) {
        if (holder == null) {
            return
        }

        holder.setText(R.id.noun_item_drama_history_name, drama.title)
        holder.setText(R.id.noun_item_drama_history_number, "共" + drama.total + "集")
        holder.setText(R.id.noun_item_drama_history_current, "观看至第" + drama.index + "集")

        val coverImageView =
            holder.getView(R.id.noun_item_drama_history_cover) as ImageView
        val builder = ImageLoader.with(holder.itemView.context).load(drama.coverImage)
            .config(Bitmap.Config.RGB_565).placeholder(R.drawable.noun_image_place_holder).roundCorners()
        val w = ScreenUtils.dpToPx(50f)
        val h = ScreenUtils.dpToPx(72f)
        builder.resize(w, h).into(coverImageView)

        // Both paths below run the same resize. Only the timing differs, depending on whether the
        // row height is already known.
        val resizeImage = Runnable { resizeCover(coverImageView) }
        if (itemHeight > 0) {
            resizeImage.run()
        } else {
            // Posting waits until the row has been laid out, so measuredHeight is no longer 0.
            holder.itemView.post {
                itemHeight = holder.itemView.measuredHeight
                resizeImage.run()
            }
        }
    }

    override fun bind(holder: ItemViewHolder?, position: Int) {
        super.bind(holder, position)
        // Same cached-first lookup as the grid card, so the event and report use the latest cached
        // fields.
        val curDrama = DramaRepository.getCachedDrama(drama) ?: drama
        EventTracker.track("noun_dc_history_item_click", JSONObject().apply {
            putOpt("type", curDrama.type)
            putOpt("id", curDrama.id)
            putOpt("status", curDrama.status)
        })
        DramaReporter.report(curDrama, "history_header")
    }

    private fun resizeCover(imageView: ImageView) {
        // The cover only grows to match the row and is never shrunk. A row that is not taller than
        // the cover leaves the 50x72 dp size unchanged.
        if (itemHeight > imageView.measuredHeight) {
            val imagePresetHeight = 72f
            val imagePresetWidth = 50f
            // 重设该封面ImageView的高度和宽度
            val params = imageView.layoutParams
            if (params != null) {
                params.height = itemHeight
                // Multiplying before dividing keeps precision in integer math. For example, a row
                // height of 288 px gives a width of 288*50/72 = 200 px.
                params.width = itemHeight * imagePresetWidth.toInt() / imagePresetHeight.toInt()
                imageView.layoutParams = params
            }
        }
    }
}
