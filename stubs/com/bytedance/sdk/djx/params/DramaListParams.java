// Stand-in for the short-drama content SDK (outside code): the params of its drama list screens (the
// search screen): the search flag, and the config and listener of the detail that a row opens.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DramaListParams {
    /** Passed to each search as DJXSdk.service().searchDrama's isFuzzy. */
    public boolean filterFlag;
    public DJXDramaDetailConfig detailConfig;
    public IDJXDramaListener detailListener;
}
