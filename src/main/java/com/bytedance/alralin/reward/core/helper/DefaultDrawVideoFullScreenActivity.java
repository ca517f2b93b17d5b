/*
 * Hosts the content SDK's full-screen draw-video feed. onCreate inflates the layout and, only when
 * DPSdk reports a successful init, builds the draw widget and places its fragment in the frame. If
 * the SDK was not ready, no widget exists and the screen stays empty. Once built, the widget is
 * the first to handle back presses and is destroyed in onDestroy.
 */
package com.bytedance.alralin.reward.core.helper;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.alralin.nounsdk.noun_lite.R;

public class DefaultDrawVideoFullScreenActivity extends AppCompatActivity {

    /**
     * Null until showDrawFragment runs, which happens only after a successful SDK init;
     * onBackPressed and onDestroy both check for null.
     */
    private IDPWidget drawWidget;

    /**
     * Starting at -1 makes the first press refresh, as long as elapsed realtime is already past
     * 3000 ms.
     */
    private long lastBackPressTime = -1;

    private Fragment drawFragment;

    /**
     * Passed unchanged as drawChannelType when the widget is built.
     */
    private int channelType = 3;

    private boolean hideFollow = false;
    private boolean hideChannelName = false;

    /**
     * Stops a second call from building another widget and replacing the fragment again.
     */
    private boolean fragmentShown = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reward_default_activity_draw_video_full_screen);

        if (DPSdk.isInitSuccess()) {
            Logger.d("DefaultDrawVideoFullScreenActivity", "dp sdk already inited");
            showDrawFragment();
        } else {
            Logger.d("DefaultDrawVideoFullScreenActivity", "dp sdk not inited, can not open draw fragment!");
        }
    }

    private void showDrawFragment() {
        if (fragmentShown) {
            return;
        }

        createDrawWidget();
        drawFragment = drawWidget.getFragment();

        // replace swaps out whatever sits in the frame. commitAllowingStateLoss does not throw if
        // the state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.draw_style1_frame, drawFragment).commitAllowingStateLoss();
        fragmentShown = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drop the saved fragment state so the draw fragment is not restored
        outState.putParcelable("android:support:fragments", null);
    }

    private void createDrawWidget() {

        drawWidget = DPSdk.factory().createDraw(
            DPWidgetDrawParams.obtain()
                .adOffset(0)
                .drawContentType(1)
                .drawChannelType(channelType)
                .hideFollow(hideFollow)
                .hideChannelName(hideChannelName)
                .hideClose(false, null)
                .listener(new IDPDrawListener() {

                })
                .adListener(new IDPAdListener() {

                }));

    }

    // The first back press refreshes the feed; a second one within 3 seconds leaves the screen
    @Override
    public void onBackPressed() {
        // The widget may refuse the back press, for example to handle it inside the feed; then
        // nothing else happens.
        if (drawWidget != null && (!drawWidget.canBackPress())) {
            return;
        }

        // Without a widget (the SDK was not ready) the screen is only left.
        if (drawWidget == null) {
            super.onBackPressed();
            return;
        }

        long currentTime = SystemClock.elapsedRealtime();
        // Example: a press at 10000 ms with last -1 refreshes and stores 10000. A press at 12000
        // is only 2000 later, so it leaves. A press at 14000 instead is 4000 later, so it
        // refreshes again.
        if (currentTime - lastBackPressTime > 3000) {
            lastBackPressTime = currentTime;
            drawWidget.backRefresh();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the widget only if one was built.
        if (drawWidget != null) {
            drawWidget.destroy();
        }
    }
}
