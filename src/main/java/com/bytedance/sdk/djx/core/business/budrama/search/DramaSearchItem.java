/*
 * Binds one search result row: a cover image loaded from the drama's coverImage, then the title, a
 * status-and-episode-count line and the description.
 */
package com.bytedance.sdk.djx.core.business.budrama.search;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.bytedance.sdk.djx.core.business.view.DJXRoundImageView;
import com.bytedance.sdk.djx.model.DramaItem;
import com.bytedance.sdk.djx.utils.InnerManager;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.image.ImageLoader;
import com.alralin.nounsdk.proguard.adapter.BaseItem;
import com.alralin.nounsdk.proguard.adapter.ItemViewHolder;

import java.util.Locale;

public class DramaSearchItem extends BaseItem<DramaItem> {
   public DramaSearchItem(DramaItem drama) {
      super(drama);
   }

   @Override
   public int getLayoutId() {
      return R.layout.djx_item_drama_search;
   }

   @Override
   public void bindView(ItemViewHolder holder) {
      DJXRoundImageView coverView = (DJXRoundImageView)holder.getView(R.id.djx_drama_cover);
      TextView titleView = (TextView)holder.getView(R.id.djx_drama_title);
      TextView infoView = (TextView)holder.getView(R.id.djx_drama_info);
      TextView descView = (TextView)holder.getView(R.id.djx_drama_desc);
      // Unlike the home card, this uses coverImage only. fit sizes the load to the view's measured
      // size, and the placeholder shows until the image arrives.
      ImageLoader.with(InnerManager.getContext()).load(this.getData().coverImage).config(Bitmap.Config.RGB_565).fit().centerCrop().placeholder(R.drawable.djx_image_place_holder).tag("draw_video").into(coverView);
      titleView.setText(this.getData().title);
      String statusText;
      // A status of 0 picks the first label and any other value the second.
      if (this.getData().status == 0) {
         statusText = "已完结";
      } else {
         statusText = " 未完结";
      }

      // The default locale formats the count. For a drama with status 0 and a total of 12, this
      // prints the first label followed by the count text with 12.
      infoView.setText(String.format(Locale.getDefault(), "%s共%d集", statusText, this.getData().total));
      descView.setText(this.getData().desc);
   }
}
