// Stand-in for the short-drama content SDK (outside code): the content service (DJXSdk.service()).
// Pages start at 1; each list answer's extra map holds has_more (Boolean). Answers come at once, on the
// caller's thread; before DJXSdk has started every call answers onError(-1). The work is in DJXCatalogue.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;

import java.util.List;
import java.util.Map;

public interface IDJXService {
    void requestDramaCategoryList(IDJXDramaCategoryCallback callback);

    void requestDramaByCategory(String category, int page, int count, IDJXDramaCallback callback);

    void requestAllDramaByRecommend(int page, int count, IDJXDramaCallback callback);

    /** Most watched first. */
    void requestDramaByHot(int page, int count, IDJXDramaCallback callback);

    /** Watched dramas, latest first; each one's index is the episode last watched. */
    void getDramaHistory(int page, int count, IDJXDramaCallback callback);

    /** The dramas of these ids that exist (an unknown id gives no entry). */
    void requestDrama(List<Long> ids, IDJXDramaCallback callback);

    /** Titles that hold the keyword; fuzzy: titles, categories or descriptions. Answers DramaItems. */
    void searchDrama(String keyword, boolean isFuzzy, int page, int count, IDJXDramaCallback callback);

    /** The string that login takes: the app key, the time (s), the params, and the SHA-256 of those with the secret. */
    String getSignString(String appKey, String appSecret, long timestamp, Map<String, Object> params);

    /** Signs in the user whose ouid the sign string names; a string that is malformed or older than 10 minutes fails. */
    void login(String signString, IDJXCallback<DJXUser> callback);

    interface IDJXDramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<? extends DJXDrama> dramas, Map<String, Object> extra);
    }

    interface IDJXDramaCategoryCallback {
        void onError(int code, String msg);

        void onSuccess(List<String> categories);
    }

    interface IDJXCallback<T> {
        void onError(int code, String msg);

        void onSuccess(T data, DJXOthers others);
    }
}
