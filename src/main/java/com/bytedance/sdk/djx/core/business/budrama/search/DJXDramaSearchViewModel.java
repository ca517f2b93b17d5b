package com.bytedance.sdk.djx.core.business.budrama.search;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.bytedance.sdk.djx.core.business.base.BaseViewModel;
import com.bytedance.sdk.djx.model.DramaItem;
import com.bytedance.sdk.djx.utils.LG;
import com.alralin.nounsdk.proguard.api.DramaApi;
import com.alralin.nounsdk.proguard.callback.ApiCallback;
import com.alralin.nounsdk.proguard.response.SearchResponse;

import java.util.List;

/**
 * Pages search results 20 at a time. isLoading allows only one page request in flight; a new search
 * (refresh) replaces a pending one, whose answer is then dropped.
 */
public class DJXDramaSearchViewModel extends BaseViewModel {
   private boolean isLoading = false;
   private int pageIndex = 1;
   private int searchId = 0;
   private final MutableLiveData<Resource<List<DramaItem>>> resultsLiveData = new MutableLiveData<>();

   public LiveData<Resource<List<DramaItem>>> getResults() {
      return this.resultsLiveData;
   }

   public void search(String keyword, boolean filterFlag, boolean refresh) {
      // A page asked for while a request is pending is dropped; it is not queued.
      if (refresh || !this.isLoading) {
         final int id = ++this.searchId;
         this.isLoading = true;
         this.postData(this.progressLiveData, new Resource(ProgressCommand.SHOW_PROGRESS));
         if (refresh) {
            // A refresh restarts at page 1. pageIndex only advances after a successful page, so a
            // failed page is requested again next time.
            this.pageIndex = 1;
         }

         DramaApi.search(keyword, filterFlag, this.pageIndex, 20, new ApiCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse response) {
               if (id != DJXDramaSearchViewModel.this.searchId) return;
               List dramas = response.getData();
               Resource resource = new Resource(dramas);
               resource.setResult(ResultCode.SUCCESS);
               // the extra carries whether more pages are available
               resource.setExtra(response.hasMore());
               DJXDramaSearchViewModel.this.postData(DJXDramaSearchViewModel.this.resultsLiveData, resource);
               DJXDramaSearchViewModel.this.postData(DJXDramaSearchViewModel.this.progressLiveData, new Resource(ProgressCommand.DISMISS_PROGRESS));
               // isLoading is cleared only in these callbacks. Until one of them runs, every next
               // page is ignored.
               DJXDramaSearchViewModel.this.isLoading = false;
               DJXDramaSearchViewModel.this.pageIndex++;
            }

            @Override
            public void onFailure(int code, String message, @Nullable SearchResponse response) {
               if (id != DJXDramaSearchViewModel.this.searchId) return;
               // On failure the data is null, so observers must check the result code before
               // reading the data.
               Resource resource = new Resource((Object)null);
               resource.setResult(ResultCode.FAILED);
               StringBuilder logMessage = new StringBuilder();
               logMessage.append("onApiFailure: msg = ");
               logMessage.append(message);
               logMessage.append("code = ");
               logMessage.append(code);
               LG.e("DJXDramaSearchViewModel", logMessage.toString());
               DJXDramaSearchViewModel.this.postData(DJXDramaSearchViewModel.this.resultsLiveData, resource);
               DJXDramaSearchViewModel.this.postData(DJXDramaSearchViewModel.this.progressLiveData, new Resource(ProgressCommand.DISMISS_PROGRESS));
               DJXDramaSearchViewModel.this.isLoading = false;
            }
         });
      }
   }
}
