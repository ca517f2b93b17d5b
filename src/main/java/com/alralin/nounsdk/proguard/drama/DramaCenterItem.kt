/*
 * Binds one drama card in a grid. The card shows the title, a status and episode-count line, a
 * rounded cover and, in one app type, a label with the balance the drama can earn. The card width
 * is computed the same way in bind and in resizeView: screen width minus both side paddings and
 * the column gaps, divided by the configured column count. The cover height is that width times
 * 222/164. onViewCreated posts resizeView so that, once the text block has its measured height,
 * the card's own size becomes the cover height plus the text height. The positional bind adds a
 * tracking event and a report.
 */
package com.alralin.nounsdk.proguard.drama

import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.djx.model.DJXDrama
import com.alralin.nounsdk.core.DramaRepository
import com.alralin.nounsdk.core.base.DramaReporter
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.adapter.BaseItem
import com.alralin.nounsdk.proguard.adapter.ItemViewHolder
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.util.EventTracker
import com.alralin.nounsdk.proguard.util.ScreenUtils
import org.json.JSONObject

class DramaCenterItem(private val drama: DJXDrama) : BaseItem<DJXDrama>(drama) {

    override fun getLayoutId(): Int {
        return R.layout.noun_item_drama_center_drama
    }

    override fun bind(holder: ItemViewHolder?) {
        if (holder == null) {
            return
        }
        val context = holder.itemView.context
        val res = context.resources
        holder.setText(R.id.noun_item_drama_center_name, drama.title)
        // Status 0 picks the finished label and any other value picks the ongoing label. With 80
        // episodes the line reads "已完结共80集".
        val status: String = if (drama.status == 0) "已完结" else "更新中"

        holder.setText(R.id.noun_item_drama_center_number, status + "共" + drama.total + "集")
        // 卡片宽:(屏幕宽-内边距-item的间距)/列数
        val paddingAndMargin =
            res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_left_and_right) * 2
        var gapWidth = 0
        // With 3 columns, the 3-column gap dimension is counted twice. Any other column count uses
        // the 2-column gap once.
        gapWidth = if (BootSettingsManager.bootSettings.appConfig.dramaColumns == 3) {
            // 3列布局
            res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_3_col) * 2
        } else {
            // 2列布局
            res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_2_col)
        }
        // For example, a 1080 px screen with 30 px side padding (60 total) and a 15 px
        // three-column gap (30 total) gives (1080-60-30)/3 = 330. The cover height is then
        // 330*222/164 = 446 with integer division.
        val cardWidth =
            (ScreenUtils.getScreenWidth(context) - paddingAndMargin - gapWidth) / BootSettingsManager.bootSettings.appConfig.dramaColumns
        val cardHeight = cardWidth * 222 / 164


        // 封面
        val coverImageView = holder.getView(R.id.noun_item_drama_center_cover) as ImageView
        ImageLoader.with(holder.itemView.context).load(drama.coverImage).tag("draw_video")
            .config(Bitmap.Config.RGB_565).roundCorners()
            .resize(cardWidth, cardHeight).placeholder(R.drawable.noun_image_place_holder).into(coverImageView)

        val curBalance = BootSettingsManager.bootSettings.appConfig.eachEpisodeReward
        //总共可赚余额
        val totalBalance = curBalance * drama.total / 100
        val tvBalance = holder.getView(R.id.noun_item_drama_center_jinbi) as TextView
        // The label appears only when appType is 1 and the computed balance is positive. In every
        // other case it is set to GONE, so a recycled view never keeps an old label.
        if (BootSettingsManager.bootSettings.appType == 1 && totalBalance > 0) {
            tvBalance.visibility = View.VISIBLE
            tvBalance.text = generateBalanceText(totalBalance)
        } else {
            tvBalance.visibility = View.GONE
        }
    }

    override fun bind(holder: ItemViewHolder?, position: Int) {
        super.bind(holder, position)
        // The cached copy of the drama is preferred, with the bound instance as the fallback. The
        // tracking and report calls then carry the cached type, id and status.
        val curDrama = DramaRepository.getCachedDrama(drama) ?: drama
        //埋点
        EventTracker.track("noun_drama_one_item_click", JSONObject().apply {
            putOpt("type", curDrama.type)
            putOpt("id", curDrama.id)
            putOpt("status", curDrama.status)
        })
        DramaReporter.report(curDrama,
            "category_feed", curDrama.type
        )
    }

    private fun generateBalanceText(balance: Int): Spannable {
        // For a balance of 4 this builds "可赚4元 最多", with the last two characters shown as a
        // smaller suffix.
        val text = "可赚" + balance + "元" + " 最多"
        val spannable = SpannableStringBuilder(text)
        val newSize: Int = ScreenUtils.spToPx(8f)
        // The span covers exactly the trailing "最多". The value from spToPx is passed with
        // dip=false, so it is treated as pixels.
        spannable.setSpan(
            AbsoluteSizeSpan(newSize, false),
            text.length - "最多".length, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannable
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        if (view == null) {
            return
        }
        val content = view.findViewById<LinearLayout>(R.id.noun_item_drama_center_text_layout)
        // 等文字区域完成布局后，再按其高度重设卡片尺寸
        content.post { resizeView(view, content) }
    }

    private fun resizeView(view: View, layWord: LinearLayout) {
        val res = view.context.resources
        // 卡片宽:(屏幕宽-内边距-item的间距)/列数
        val paddingAndMargin =
            res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_left_and_right) * 2
        // 计算间距
        var gapWidth = 0
        gapWidth = if (BootSettingsManager.bootSettings.appConfig.dramaColumns == 3) {
            // 3列布局
            res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_3_col) * 2
        } else {
            // 2列布局
            res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_2_col)
        }
        Log.d(
            "DramaCenterItem",
            "resizeView: dramaColumns is " + BootSettingsManager.bootSettings.appConfig.dramaColumns
        )
        //(屏幕宽度-内边距-item的间距)/ 列数
        val cardWidth =
            (ScreenUtils.getScreenWidth(view.context) - paddingAndMargin - gapWidth) / BootSettingsManager.bootSettings.appConfig.dramaColumns
        // This height is valid only because resizeView runs from the post in onViewCreated, after
        // the text layout has been measured.
        val layoutWordHeight = layWord.height
        // itemview总高度=封面实际高度(与宽成比例)+文字部分高度
        val cardHeight = cardWidth * 222 / 164 + layoutWordHeight
        // 重设该卡片宽度和高度
        val params = view.layoutParams
        // If the view has no layout params yet, the card keeps its current size.
        if (params != null) {
            params.width = cardWidth
            params.height = cardHeight
            view.layoutParams = params
        }
    }
}
