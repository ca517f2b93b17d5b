// Stand-in for the short-drama content SDK (outside code): the spinner that DJXRefreshLayout2 shows
// while it refreshes.
package com.bytedance.sdk.djx.core.business.view.refresh;

import android.content.Context;
import android.widget.ProgressBar;

public class DJXDmtRefreshView extends ProgressBar {
    public DJXDmtRefreshView(Context context) {
        super(context);
    }
}
