// Stand-in for the short-drama content SDK (outside code): a widget (drama detail or draw feed) that the
// host shows through its fragment. Made by DJXSdk.factory(); the work is in DJXPlayerWidget.
package com.bytedance.sdk.djx;

import android.support.v4.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    /** The episode in view. */
    int getCurrentDramaIndex();

    void openMoreDialog();

    /** false: swipes don't change the episode. */
    void setCanScroll(boolean canScroll);

    /** Plays the episode in view from its start (the draw feed reloads its dramas first). */
    void refresh();

    void destroy();
}
