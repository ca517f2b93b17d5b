/*
 * Builds and fills the two-column drama cards of a RecyclerView list. createView sizes each card
 * from the recycler's width, and bindView sizes the cover, writes the title and info text, and
 * then calls loadCover. loadCover fetches the cover image and sends a start event and, on success,
 * a success event, each tagged with the card's position. setRecyclerView must be called before any
 * view is created or bound, because both steps read the recycler's width or resources.
 */
package com.bytedance.sdk.djx.core.business.budrama.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.djx.model.DramaItem;
import com.bytedance.sdk.djx.utils.InnerManager;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.adapter.ItemViewHolder;
import com.alralin.nounsdk.proguard.delegate.ItemViewDelegate;
import com.alralin.nounsdk.proguard.drama.CardSizeHelper;
import com.alralin.nounsdk.proguard.event.CoverLoadStartEvent;
import com.alralin.nounsdk.proguard.event.CoverLoadSuccessEvent;
import com.alralin.nounsdk.proguard.image.CachePolicy;
import com.alralin.nounsdk.proguard.image.ImageLoadCallback;
import com.alralin.nounsdk.proguard.image.ImageLoader;
import com.alralin.nounsdk.proguard.utils.CoverHelper;

public class DramaCardItem extends ItemViewDelegate {
   /**
    * Set by createView and reused by every later bindView. A bind that runs before any createView
    * sizes the cover from a width of 0.
    */
   private int coverWidth;
   private int position;
   private RecyclerView recyclerView;

   public void setRecyclerView(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
   }

   @Override
   public Object createView() {
      View itemView = LayoutInflater.from(InnerManager.getContext()).inflate(R.layout.djx_item_drama_vertical_card, this.recyclerView, false);
      // two cards per row with a spacing of 10
      itemView.setLayoutParams(CardSizeHelper.resizeLayoutParams(itemView.getLayoutParams(), this.recyclerView.getWidth(), 10, 2, 0.0F));
      // Uses the same recycler width, spacing of 10 and column count of 2 as the card's layout
      // params, so the cover width matches the card width.
      this.coverWidth = CardSizeHelper.calcItemWidth(this.recyclerView.getWidth(), 10, 2);
      return itemView;
   }

   @Override
   public boolean accepts(Object item, int index) {
      return item instanceof DramaItem;
   }

   @Override
   public void bindView(ItemViewHolder holder, Object item, int position) {
      if (holder != null && item instanceof DramaItem) {
         // position is overwritten on every bind. loadCover reads it at once, so each card's
         // start and success events carry that card's own position.
         this.position = position;
         ImageView coverView = (ImageView)holder.getView(R.id.djx_drama_cover);
         // 0.5625 keeps the cover at a 9:16 ratio
         ViewGroup.LayoutParams params = CardSizeHelper.resizeLayoutParams(coverView.getLayoutParams(), this.coverWidth, 0, 0, 0.5625F);
         coverView.setLayoutParams(params);
         ((TextView)holder.getView(R.id.djx_drama_title)).setMaxEms(9);
         DramaItem drama = (DramaItem)item;
         String coverUrl = CoverHelper.pickCover(drama.coverImages2, drama.coverImage);
         // The loader gets the size just given to the cover view, so the bitmap is resized to the
         // view's own box before centerCrop.
         this.loadCover(InnerManager.getContext(), coverView, coverUrl, params.width, params.height);
         holder.setText(R.id.djx_drama_title, drama.title);
         // A status of 0 picks the first label and any other value the second. total fills the
         // format string's count.
         holder.setText(R.id.djx_drama_info, String.format(this.recyclerView.getResources().getString(R.string.djx_drama_info), drama.status == 0 ? "已完结" : "未完结", drama.total));
      }
   }

   private void loadCover(Context context, ImageView imageView, String url, int width, int height) {
      // Copied into a final local so the callback keeps the position of this load, even if a later
      // bind overwrites the field before the image arrives.
      final int position = this.position;
      (new CoverLoadStartEvent(position)).send();
      // RGB_565 keeps two bytes per pixel and no alpha. The memory policy neither reads nor stores
      // this request in the in-memory cache, so each bind fetches again.
      ImageLoader.with(context).load(url).config(Bitmap.Config.RGB_565).centerCrop().resize(width, height).tag("drama_home").memoryPolicy(CachePolicy.NO_CACHE, new CachePolicy[]{CachePolicy.NO_STORE}).into(imageView, new ImageLoadCallback() {
         @Override
         public void onSuccess() {
            (new CoverLoadSuccessEvent(position)).send();
         }

         @Override
         public void onError() {
         }
      });
   }
}
