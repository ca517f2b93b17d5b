// Stand-in for the short-drama content SDK (outside code): its loading layer: a spinner in the middle.
package com.bytedance.sdk.djx.core.business.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class DJXDmtLoadingLayout extends FrameLayout {
    public DJXDmtLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
