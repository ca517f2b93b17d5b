/*
 * A multi-type adapter whose only delegate is one DramaCardItem, and it hands that card the
 * RecyclerView.
 */
package com.bytedance.sdk.djx.core.business.budrama.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alralin.nounsdk.proguard.delegate.ItemViewDelegate;
import com.alralin.nounsdk.proguard.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeDramaAdapter extends MultiTypeAdapter {
   private DramaCardItem dramaCard;

   public HomeDramaAdapter(Context context, RecyclerView recyclerView) {
      this.context = context;
      this.registerItems(this.createItems());
      // dramaCard is assigned inside createItems, which runs as the argument of the line above, so
      // this call must come after it.
      this.dramaCard.setRecyclerView(recyclerView);
   }

   @Override
   protected List<ItemViewDelegate> createItems() {
      ArrayList items = new ArrayList();
      DramaCardItem cardItem = new DramaCardItem();
      this.dramaCard = cardItem;
      items.add(cardItem);
      return items;
   }
}
