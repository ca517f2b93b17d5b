/*
 * A search screen for dramas. The search button or the keyboard's search action reads the keyword
 * and asks the view model for page one, and scrolling to the bottom asks for the next page while
 * more remain. Results come back through LiveData, where the observer appends them to the list and
 * shows or hides the end-of-results hint. Tapping a row opens the drama's detail screen, using the
 * cached copy when there is one. keyword, filterFlag and hasMore are the state shared between the
 * input handlers, the scroll listener and the observer.
 */
package com.bytedance.sdk.djx.core.business.budrama.search;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.djx.core.business.base.BaseViewModel;
import com.bytedance.sdk.djx.core.business.base.BaseVmFragment;
import com.bytedance.sdk.djx.core.business.budrama.detail.DramaDetailNavigator;
import com.bytedance.sdk.djx.core.business.view.DJXClearableEditText;
import com.bytedance.sdk.djx.core.business.view.loading.DJXDmtLoadingLayout;
import com.bytedance.sdk.djx.core.business.view.scroll.DJXScrollerLayout;
import com.bytedance.sdk.djx.model.DramaItem;
import com.bytedance.sdk.djx.params.DramaListParams;
import com.bytedance.sdk.djx.utils.InnerManager;
import com.bytedance.sdk.djx.utils.LG;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.drama.DramaCache;
import com.alralin.nounsdk.proguard.adapter.BaseItem;
import com.alralin.nounsdk.proguard.adapter.ItemFactory;
import com.alralin.nounsdk.proguard.adapter.ItemViewHolder;
import com.alralin.nounsdk.proguard.recycler.ItemListAdapter;
import com.alralin.nounsdk.proguard.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DramaSearchFragment extends BaseVmFragment<DJXDramaSearchViewModel, DramaListParams> {
   private ItemListAdapter adapter;
   private ImageView backButton;
   private boolean filterFlag = false;
   /**
    * Starts false and changes only when a result carries a Boolean extra, so no page load by
    * scroll happens before the first successful search.
    */
   private boolean hasMore = false;
   /**
    * Written only by startSearch. The scroll listener reuses it for every next page, so later
    * pages keep the keyword of the last search.
    */
   private String keyword = "";
   private DJXDmtLoadingLayout loadingLayout;
   private TextView noMoreHint;
   private DJXScrollerLayout scrollLayout;
   private TextView searchButton;
   private DJXClearableEditText searchInput;
   private RecyclerView recyclerView;

   /** The FragmentManager recreates the screen with this one: default params. */
   public DramaSearchFragment() {
      this(new DramaListParams());
   }

   public DramaSearchFragment(DramaListParams params) {
      this.params = params;
   }

   @Override
   protected Object getLayoutId() {
      return R.layout.djx_frag_drama_search;
   }

   @Override
   protected void readArguments(@Nullable Bundle bundle) {
      super.readArguments(bundle);
      // Read after the base class handles its arguments, and passed unchanged to every search on
      // this screen.
      this.filterFlag = this.params.filterFlag;
   }

   @Override
   protected void initViews(View rootView) {
      super.initViews(rootView);
      this.backButton = (ImageView)this.findView(R.id.djx_drama_search_back_btn);
      this.searchButton = (TextView)this.findView(R.id.djx_drama_search_btn);
      this.searchInput = (DJXClearableEditText)this.findView(R.id.djx_drama_search_input);
      this.recyclerView = (RecyclerView)this.findView(R.id.djx_grid_drama_recycler_view);
      this.noMoreHint = (TextView)this.findView(R.id.djx_no_more_hint_tv);
      this.scrollLayout = (DJXScrollerLayout)this.findView(R.id.djx_scroll_layout);
      this.loadingLayout = (DJXDmtLoadingLayout)this.findView(R.id.djx_loading_layout);
      this.backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View clicked) {
            DramaSearchFragment.this.finish();
         }
      });
      this.searchButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View clicked) {
            DramaSearchFragment.this.startSearch();
         }
      });
      this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // Only the search action is consumed; any other action returns false and keeps the
            // input's default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
               DramaSearchFragment.this.startSearch();
               return true;
            } else {
               return false;
            }
         }
      });
      this.searchInput.setClearListener(new DJXClearableEditText.ClearListener() {
         @Override
         public void onClear() {
            // Empties the list only. keyword and hasMore keep their values from the last search.
            DramaSearchFragment.this.adapter.clear();
         }
      });
      this.adapter = new ItemListAdapter(new ItemFactory() {
         @Override
         @Nullable
         public BaseItem<DramaItem> create(@Nullable Object data) {
            // Each DramaItem gets its own row; any other data gives null.
            return data instanceof DramaItem ? new DramaSearchItem((DramaItem)data) : null;
         }
      });
      this.adapter.setOnItemClickListener(new ItemListAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(View clicked, Object item, ItemViewHolder holder, int position) {
            if (item instanceof DramaItem) {
               DramaItem clickedDrama = (DramaItem)item;
               // prefer the cached copy of the drama when there is one
               DramaItem cachedDrama = DramaCache.getInstance().get(clickedDrama.id);
               item = cachedDrama;
               if (cachedDrama == null) {
                  item = clickedDrama;
               }

               // Opens the detail screen at index 0, with the detail config and listener taken
               // from the screen's params.
               DramaDetailNavigator.getInstance().open((DramaItem)item, 0, null, null, DramaSearchFragment.this.params.detailConfig, DramaSearchFragment.this.params.detailListener);
            }
         }

         @Override
         public boolean onItemLongClick(View clicked, Object item, ItemViewHolder holder, int position) {
            return false;
         }
      });
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
      this.scrollLayout.setOnVerticalScrollChangeListener(new DJXScrollerLayout.VerticalScrollListener() {
         @Override
         public void onScrollChange(View scrolled, int scrollY, int oldScrollY, int scrollState) {
            // load the next page when scrolled down to the bottom
            if (DramaSearchFragment.this.scrollLayout.isScrolledToBottom()) {
               // All three checks must pass: the scroll moved down (for example scrollY 900 and
               // oldScrollY 850), the keyword is not empty, and the last result reported more
               // pages. Calls made while a page is pending are dropped by the view model.
               if (scrollY - oldScrollY > 0 && !DramaSearchFragment.this.keyword.isEmpty() && DramaSearchFragment.this.hasMore) {
                  DramaSearchFragment.this.viewModel.search(DramaSearchFragment.this.keyword, DramaSearchFragment.this.filterFlag, false);
               }

            }
         }
      });
   }

   @Override
   protected void observeData() {
      super.observeData();
      this.viewModel.getResults().observe(this.getLifecycleOwner(), new Observer<BaseViewModel.Resource<List<DramaItem>>>() {
         public void onResource(@Nullable BaseViewModel.Resource<List<DramaItem>> resource) {
            if (resource != null) {
               // A failed search only logs. The list, hasMore and the hint keep their current
               // state.
               if (resource.getResult() == BaseViewModel.ResultCode.FAILED) {
                  LG.w("DJXDramaSearchFragment", "搜索失败");
               } else {
                  Object value = resource.getExtra();
                  // If the extra is missing or not a Boolean, hasMore keeps its previous value.
                  if (value instanceof Boolean) {
                     DramaSearchFragment.this.hasMore = (Boolean)value;
                  }

                  TextView hintView = DramaSearchFragment.this.noMoreHint;
                  byte visibility;
                  // The hint shows only once the last page has arrived, and hides again when a new
                  // result reports more pages.
                  if (DramaSearchFragment.this.hasMore) {
                     visibility = View.GONE;
                  } else {
                     visibility = View.VISIBLE;
                  }

                  hintView.setVisibility(visibility);
                  // The page is copied and appended after the current rows. A new search relies on
                  // startSearch having cleared the list first.
                  value = new ArrayList(resource.getData());
                  DramaSearchFragment.this.adapter.addItems((List)value);
                  DramaSearchFragment.this.scrollLayout.checkLayoutChange();
               }
            }
         }

         @Override
         public void onChanged(@Nullable BaseViewModel.Resource<List<DramaItem>> resource) {
            // Every LiveData update goes through onResource, including a null one, which is
            // ignored.
            this.onResource(resource);
         }
      });
   }

   private void startSearch() {
      ((InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
      // The text is not trimmed, so a keyword of only spaces is not empty and is searched. An
      // empty input still overwrites keyword, which stops further page loads by scroll, but the
      // rows on screen are kept.
      this.keyword = this.searchInput.getText().toString();
      if (!this.keyword.isEmpty()) {
         this.viewModel.search(this.keyword, this.filterFlag, true);
         // The list is cleared right after the request starts, and results are appended later by
         // the observer. A page load still pending for the previous keyword is dropped.
         this.adapter.clear();
      } else {
         ToastUtils.show(InnerManager.getContext(), "请输入搜索关键字");
      }
   }

   @Override
   public void hideLoading() {
      // INVISIBLE hides the loading view while keeping its space in the layout.
      this.loadingLayout.setVisibility(View.INVISIBLE);
   }

   @Override
   public void showLoading() {
      this.loadingLayout.setVisibility(View.VISIBLE);
   }
}
