// Stand-in for the short-drama content SDK (outside code): the SDK's own drama detail screen: a detail
// widget, full screen, on the drama that DramaDetailNavigator.open names.
package com.bytedance.sdk.djx.core.business.budrama.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

public class DJXDramaDetailActivity extends FragmentActivity {
    private IDJXWidget widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        DJXWidgetDramaDetailParams params = DramaDetailNavigator.pending;
        DramaDetailNavigator.pending = null;
        widget = params == null ? null : DJXSdk.factory().createDramaDetail(params);
        if (widget == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(root.getId(), widget.getFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (widget != null) widget.destroy();
    }
}
