// Stand-in for the short-drama content SDK (outside code): what a draw (swipe feed) widget shows: the
// recommended dramas, each for its first dramaFree episodes, topDramaId first. This stand-in shows no
// ads, channel names, likes or favourites: the setters of those change nothing.
package com.bytedance.sdk.djx.params;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDrawParams {
    public static final int DRAW_CONTENT_TYPE_ONLY_DRAMA = 2;
    public static final int DRAW_CHANNEL_TYPE_RECOMMEND = 1;

    /** Called by the feed's "看全集" button; without one the SDK's own detail screen opens. */
    public interface EnterDelegate {
        void onEnter(Context context, DJXDrama drama, int index);
    }

    public boolean hideDramaInfo, hideDramaEnter, hideClose;
    public int dramaFree = 1;
    public long topDramaId = -1;
    public DJXDramaDetailConfig detailConfig;
    public View.OnClickListener closeListener;
    public IDJXDrawListener listener;
    public EnterDelegate enterDelegate;

    public static DJXWidgetDrawParams obtain() { return new DJXWidgetDrawParams(); }

    public DJXWidgetDrawParams adOffset(int offset) { return this; }
    public DJXWidgetDrawParams drawContentType(int type) { return this; }
    public DJXWidgetDrawParams drawChannelType(int type) { return this; }
    public DJXWidgetDrawParams hideChannelName(boolean hide) { return this; }
    public DJXWidgetDrawParams hideLikeButton(boolean hide) { return this; }
    public DJXWidgetDrawParams hideFavorButton(boolean hide) { return this; }
    public DJXWidgetDrawParams hideDramaInfo(boolean hide) { hideDramaInfo = hide; return this; }
    public DJXWidgetDrawParams hideDramaEnter(boolean hide) { hideDramaEnter = hide; return this; }
    public DJXWidgetDrawParams dramaFree(int episodes) { dramaFree = episodes; return this; }
    public DJXWidgetDrawParams topDramaId(long id) { topDramaId = id; return this; }
    public DJXWidgetDrawParams detailConfig(DJXDramaDetailConfig config) { detailConfig = config; return this; }
    public DJXWidgetDrawParams listener(IDJXDrawListener l) { listener = l; return this; }
    public DJXWidgetDrawParams setEnterDelegate(EnterDelegate d) { enterDelegate = d; return this; }

    /** The close button; a null listener closes the activity. */
    public DJXWidgetDrawParams hideClose(boolean hide, View.OnClickListener l) {
        hideClose = hide;
        closeListener = l;
        return this;
    }
}
